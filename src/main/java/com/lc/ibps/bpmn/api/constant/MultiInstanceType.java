package com.lc.ibps.bpmn.api.constant;

/**
 * Multi-instance kinds, sequential or parallel, listed by findMultiInstanceType as keys.
 */
public enum MultiInstanceType implements KeyEnum {
	SEQUENTIAL, PARALLEL
}
