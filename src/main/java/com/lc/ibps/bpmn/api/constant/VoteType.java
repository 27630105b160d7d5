package com.lc.ibps.bpmn.api.constant;

/**
 * Vote counting by amount or percent, serialized as keys.
 */
public enum VoteType implements KeyEnum {
	AMOUNT, PERCENT
}
