package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 脚本类型
 */
public enum ScriptType {
	JUEL("juel"), GROOVY("groovy"), JAVASCRIPT("javascript");

	private final String key;

	ScriptType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
