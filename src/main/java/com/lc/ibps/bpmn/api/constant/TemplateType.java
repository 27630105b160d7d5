package com.lc.ibps.bpmn.api.constant;

/**
 * 打印模板类型
 */
public enum TemplateType implements KeyEnum {
	WORD, HTML
}
