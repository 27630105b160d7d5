/*
 * Automatic task kinds, listed as keys such as service by findAutoTaskType.
 */
package com.lc.ibps.bpmn.api.constant;

public enum AutoTaskType implements KeyEnum {
	SERVICE, SCRIPT, RECEIVE
}
