package com.lc.ibps.bpmn.api.constant;

/**
 * Node states; nodeStatus marks nodes with open tasks using PENDING's key, pending.
 */
public enum NodeStatus implements KeyEnum {
	PENDING, AGREE, OPPOSE, ABANDON, REJECT, REJECT_TO_START, REJECT_TO_PREVIOUS, REVOKE, TRIGGER, END
}
