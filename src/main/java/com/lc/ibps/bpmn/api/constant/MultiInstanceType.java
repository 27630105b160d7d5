package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 多实例类型
 */
public enum MultiInstanceType {
	SEQUENTIAL("sequential"), PARALLEL("parallel");

	private final String key;

	MultiInstanceType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
