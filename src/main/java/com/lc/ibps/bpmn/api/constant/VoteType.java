package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 会签类型
 */
public enum VoteType {
	AMOUNT("amount"), PERCENT("percent");

	private final String key;

	VoteType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
