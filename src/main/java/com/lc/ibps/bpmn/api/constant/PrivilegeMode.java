package com.lc.ibps.bpmn.api.constant;

/**
 * 权限模式
 */
public enum PrivilegeMode implements KeyEnum {
	ALL, USER, ORG
}
