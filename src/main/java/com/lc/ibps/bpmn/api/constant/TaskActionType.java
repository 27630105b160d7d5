package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 任务审批动作类型
 */
public enum TaskActionType {
	AGREE("agree"), OPPOSE("oppose"), ABANDON("abandon"), REJECT("reject"), REJECT_TO_START("rejectToStart"), REJECT_TO_PREVIOUS("rejectToPrevious"), REVOKE("revoke"), TRIGGER("trigger"), END_PROCESS("endProcess"), CUSTOM("custom");

	private final String key;

	TaskActionType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
