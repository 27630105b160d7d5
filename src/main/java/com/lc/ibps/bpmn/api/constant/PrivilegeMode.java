package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 权限模式
 */
public enum PrivilegeMode {
	ALL("all"), USER("user"), ORG("org");

	private final String key;

	PrivilegeMode(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
