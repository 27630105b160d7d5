package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 流程操作类型
 */
public enum BpmOperTypeEnum {
	START("start"), COMPLETE("complete"), SUSPEND("suspend"), RECOVER("recover"), END("end"), REMOVE("remove");

	private final String key;

	BpmOperTypeEnum(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
