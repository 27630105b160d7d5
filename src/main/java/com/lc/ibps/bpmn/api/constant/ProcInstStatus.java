package com.lc.ibps.bpmn.api.constant;

/**
 * Instance record states; MANUAL_END serializes as manualEnd, the others as lowercase names.
 */
public enum ProcInstStatus implements KeyEnum {
	DRAFT, RUNNING, SUSPEND, REVOKE, END, MANUAL_END
}
