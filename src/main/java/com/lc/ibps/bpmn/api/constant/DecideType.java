/*
 * Decision kinds, condition or script, serialized by key through KeyEnum.
 */
package com.lc.ibps.bpmn.api.constant;

public enum DecideType implements KeyEnum {
	CONDITION, SCRIPT
}
