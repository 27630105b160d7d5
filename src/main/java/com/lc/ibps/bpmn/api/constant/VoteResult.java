package com.lc.ibps.bpmn.api.constant;

/**
 * Vote outcomes agree, oppose or none, serialized as keys.
 */
public enum VoteResult implements KeyEnum {
	AGREE, OPPOSE, NONE
}
