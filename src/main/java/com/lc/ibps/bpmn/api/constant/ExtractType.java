package com.lc.ibps.bpmn.api.constant;

/**
 * 执行人提取方式
 */
public enum ExtractType implements KeyEnum {
	NONE, EXTRACT, SECONDARY
}
