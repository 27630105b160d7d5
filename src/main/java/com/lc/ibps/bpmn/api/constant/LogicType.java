package com.lc.ibps.bpmn.api.constant;

/**
 * 逻辑类型
 */
public enum LogicType implements KeyEnum {
	AND, OR, NOT
}
