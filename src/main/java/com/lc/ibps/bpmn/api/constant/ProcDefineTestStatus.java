package com.lc.ibps.bpmn.api.constant;

/**
 * Definition test or run status, listed as keys by findProcDefineTestStatus.
 */
public enum ProcDefineTestStatus implements KeyEnum {
	TEST, RUN
}
