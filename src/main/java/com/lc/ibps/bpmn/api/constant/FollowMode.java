package com.lc.ibps.bpmn.api.constant;

/**
 * 跟随模式
 */
public enum FollowMode implements KeyEnum {
	NODE, PREVIOUS
}
