package com.lc.ibps.bpmn.api.constant;

/**
 * Logic operators and, or, not, exposed as lowercase keys.
 */
public enum LogicType implements KeyEnum {
	AND, OR, NOT
}
