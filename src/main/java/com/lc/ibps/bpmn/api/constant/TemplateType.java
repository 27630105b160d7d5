package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 打印模板类型
 */
public enum TemplateType {
	WORD("word"), HTML("html");

	private final String key;

	TemplateType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
