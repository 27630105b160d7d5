package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 流程实例状态
 */
public enum ProcInstStatus {
	DRAFT("draft"), RUNNING("running"), SUSPEND("suspend"), REVOKE("revoke"), END("end"), MANUAL_END("manualEnd");

	private final String key;

	ProcInstStatus(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
