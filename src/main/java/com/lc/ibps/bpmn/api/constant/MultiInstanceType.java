package com.lc.ibps.bpmn.api.constant;

/**
 * 多实例类型
 */
public enum MultiInstanceType implements KeyEnum {
	SEQUENTIAL, PARALLEL
}
