package com.lc.ibps.bpmn.api.constant;

/**
 * 流程实例状态
 */
public enum ProcInstStatus implements KeyEnum {
	DRAFT, RUNNING, SUSPEND, REVOKE, END, MANUAL_END
}
