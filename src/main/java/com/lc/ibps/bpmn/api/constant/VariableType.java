package com.lc.ibps.bpmn.api.constant;

/**
 * Variable value types, from string to date, serialized as lowercase keys.
 */
public enum VariableType implements KeyEnum {
	STRING, INT, LONG, DOUBLE, BOOLEAN, DATE
}
