package com.lc.ibps.bpmn.api.constant;

/**
 * Task kinds normal, sign or transfer, serialized as keys.
 */
public enum TaskType implements KeyEnum {
	NORMAL, SIGN, TRANSFER
}
