package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 逻辑类型
 */
public enum LogicType {
	AND("and"), OR("or"), NOT("not");

	private final String key;

	LogicType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
