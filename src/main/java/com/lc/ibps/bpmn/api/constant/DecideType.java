package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 网关决策类型
 */
public enum DecideType {
	CONDITION("condition"), SCRIPT("script");

	private final String key;

	DecideType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
