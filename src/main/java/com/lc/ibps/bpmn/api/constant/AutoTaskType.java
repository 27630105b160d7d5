package com.lc.ibps.bpmn.api.constant;

/**
 * 自动任务类型
 */
public enum AutoTaskType implements KeyEnum {
	SERVICE, SCRIPT, RECEIVE
}
