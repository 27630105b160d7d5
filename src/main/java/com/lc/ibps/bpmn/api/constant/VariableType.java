package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 流程变量类型
 */
public enum VariableType {
	STRING("string"), INT("int"), LONG("long"), DOUBLE("double"), BOOLEAN("boolean"), DATE("date");

	private final String key;

	VariableType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
