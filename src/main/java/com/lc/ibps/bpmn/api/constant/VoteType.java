package com.lc.ibps.bpmn.api.constant;

/**
 * 会签类型
 */
public enum VoteType implements KeyEnum {
	AMOUNT, PERCENT
}
