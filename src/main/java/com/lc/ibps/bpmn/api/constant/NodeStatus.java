package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 节点状态
 */
public enum NodeStatus {
	PENDING("pending"), AGREE("agree"), OPPOSE("oppose"), ABANDON("abandon"), REJECT("reject"), REJECT_TO_START("rejectToStart"), REJECT_TO_PREVIOUS("rejectToPrevious"), REVOKE("revoke"), TRIGGER("trigger"), END("end");

	private final String key;

	NodeStatus(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
