package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 自动任务类型
 */
public enum AutoTaskType {
	SERVICE("service"), SCRIPT("script"), RECEIVE("receive");

	private final String key;

	AutoTaskType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
