/*
 * Follow modes, node or previous, serialized as keys via KeyEnum.
 */
package com.lc.ibps.bpmn.api.constant;

public enum FollowMode implements KeyEnum {
	NODE, PREVIOUS
}
