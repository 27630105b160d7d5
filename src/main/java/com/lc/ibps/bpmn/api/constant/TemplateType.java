package com.lc.ibps.bpmn.api.constant;

/**
 * Template formats word or html, listed as keys by findTemplateType.
 */
public enum TemplateType implements KeyEnum {
	WORD, HTML
}
