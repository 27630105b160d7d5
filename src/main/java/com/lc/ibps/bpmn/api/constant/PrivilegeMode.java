package com.lc.ibps.bpmn.api.constant;

/**
 * Privilege scopes all, user or org, serialized as keys.
 */
public enum PrivilegeMode implements KeyEnum {
	ALL, USER, ORG
}
