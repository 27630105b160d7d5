package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 会签结果
 */
public enum VoteResult {
	AGREE("agree"), OPPOSE("oppose"), NONE("none");

	private final String key;

	VoteResult(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
