package com.lc.ibps.bpmn.api.constant;

/**
 * 服务任务类型
 */
public enum ServiceTaskType implements KeyEnum {
	WEB_SERVICE, JAVA_CLASS, EXPRESSION
}
