package com.lc.ibps.bpmn.api.constant;

/**
 * 节点类型
 */
public enum NodeType implements KeyEnum {
	START, END, USER_TASK, SIGN_TASK, EXCLUSIVE_GATEWAY, PARALLEL_GATEWAY, INCLUSIVE_GATEWAY, SERVICE_TASK, SCRIPT_TASK, RECEIVE_TASK, CALL_ACTIVITY, SUB_PROCESS
}
