package com.lc.ibps.bpmn.api.constant;

/**
 * Service task kinds with camel-case keys, e.g. WEB_SERVICE gives webService.
 */
public enum ServiceTaskType implements KeyEnum {
	WEB_SERVICE, JAVA_CLASS, EXPRESSION
}
