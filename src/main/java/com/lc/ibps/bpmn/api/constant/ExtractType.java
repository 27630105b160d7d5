package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 执行人提取方式
 */
public enum ExtractType {
	NONE("none"), EXTRACT("extract"), SECONDARY("secondary");

	private final String key;

	ExtractType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
