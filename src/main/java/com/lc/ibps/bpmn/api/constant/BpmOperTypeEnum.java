/*
 * Process operation kinds; KeyEnum serializes them as lowercase keys, e.g. complete.
 */
package com.lc.ibps.bpmn.api.constant;

public enum BpmOperTypeEnum implements KeyEnum {
	START, COMPLETE, SUSPEND, RECOVER, END, REMOVE
}
