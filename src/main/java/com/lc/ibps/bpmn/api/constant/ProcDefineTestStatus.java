package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 流程定义测试状态
 */
public enum ProcDefineTestStatus {
	TEST("test"), RUN("run");

	private final String key;

	ProcDefineTestStatus(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
