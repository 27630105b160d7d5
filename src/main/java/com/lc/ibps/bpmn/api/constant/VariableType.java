package com.lc.ibps.bpmn.api.constant;

/**
 * 流程变量类型
 */
public enum VariableType implements KeyEnum {
	STRING, INT, LONG, DOUBLE, BOOLEAN, DATE
}
