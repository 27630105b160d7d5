/*
 * Extraction modes, listed by findExtractType and serialized as keys like none.
 */
package com.lc.ibps.bpmn.api.constant;

public enum ExtractType implements KeyEnum {
	NONE, EXTRACT, SECONDARY
}
