package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 以key存储与显示的枚举，key为常量名的驼峰形式：REJECT_TO_START为rejectToStart
 */
public interface KeyEnum {

	String name();

	@JsonValue
	default String getKey() {
		String[] words = name().toLowerCase().split("_");
		StringBuilder key = new StringBuilder(words[0]);
		for (int i = 1; i < words.length; i++) {
			key.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
		}
		return key.toString();
	}
}
