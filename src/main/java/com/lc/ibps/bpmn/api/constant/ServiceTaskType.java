package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 服务任务类型
 */
public enum ServiceTaskType {
	WEB_SERVICE("webService"), JAVA_CLASS("javaClass"), EXPRESSION("expression");

	private final String key;

	ServiceTaskType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
