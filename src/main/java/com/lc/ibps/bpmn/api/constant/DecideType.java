package com.lc.ibps.bpmn.api.constant;

/**
 * 网关决策类型
 */
public enum DecideType implements KeyEnum {
	CONDITION, SCRIPT
}
