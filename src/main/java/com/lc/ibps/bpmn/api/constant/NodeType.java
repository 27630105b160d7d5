package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 节点类型
 */
public enum NodeType {
	START("start"), END("end"), USER_TASK("userTask"), SIGN_TASK("signTask"), EXCLUSIVE_GATEWAY("exclusiveGateway"), PARALLEL_GATEWAY("parallelGateway"), INCLUSIVE_GATEWAY("inclusiveGateway"), SERVICE_TASK("serviceTask"), SCRIPT_TASK("scriptTask"), RECEIVE_TASK("receiveTask"), CALL_ACTIVITY("callActivity"), SUB_PROCESS("subProcess");

	private final String key;

	NodeType(String key) {
		this.key = key;
	}

	@JsonValue
	public String getKey() {
		return key;
	}
}
