package com.lc.ibps.bpmn.api.constant;

/**
 * 任务类型
 */
public enum TaskType implements KeyEnum {
	NORMAL, SIGN, TRANSFER
}
