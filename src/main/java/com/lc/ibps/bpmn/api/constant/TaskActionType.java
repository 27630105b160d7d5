package com.lc.ibps.bpmn.api.constant;

/**
 * Task actions; END_PROCESS serializes as endProcess and REJECT_TO_PREVIOUS as rejectToPrevious.
 */
public enum TaskActionType implements KeyEnum {
	AGREE, OPPOSE, ABANDON, REJECT, REJECT_TO_START, REJECT_TO_PREVIOUS, REVOKE, TRIGGER, END_PROCESS, CUSTOM
}
