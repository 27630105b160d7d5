package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 跟随模式
 */
public enum FollowMode {
	NODE("node"), PREVIOUS("previous");

	private final String key;

	FollowMode(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
