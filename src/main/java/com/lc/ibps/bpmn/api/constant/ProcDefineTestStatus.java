package com.lc.ibps.bpmn.api.constant;

/**
 * 流程定义测试状态
 */
public enum ProcDefineTestStatus implements KeyEnum {
	TEST, RUN
}
