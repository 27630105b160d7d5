/*
 * Gives enums one key form, which Jackson also uses as their JSON value.
 */
package com.lc.ibps.bpmn.api.constant;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.regex.Pattern;

/**
 * 以key存储与显示的枚举，key为常量名的驼峰形式：REJECT_TO_START为rejectToStart
 */
public interface KeyEnum {

	String name();

	@JsonValue
	default String getKey() {
		// Lowercases the name, then replaces each underscore and the letter after it with that
		// letter uppercased: MANUAL_END gives manualEnd.
		return Pattern.compile("_(.)").matcher(name().toLowerCase()).replaceAll(m -> m.group(1).toUpperCase());
	}
}
