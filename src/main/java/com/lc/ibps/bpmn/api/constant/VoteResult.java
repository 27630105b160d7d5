package com.lc.ibps.bpmn.api.constant;

/**
 * 会签结果
 */
public enum VoteResult implements KeyEnum {
	AGREE, OPPOSE, NONE
}
