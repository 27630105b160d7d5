package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 任务类型
 */
public enum TaskType {
	NORMAL("normal"), SIGN("sign"), TRANSFER("transfer");

	private final String key;

	TaskType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
