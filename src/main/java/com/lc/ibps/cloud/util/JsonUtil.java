/*
 * Static JSON helpers built on one shared Jackson ObjectMapper. Jackson's checked IOException is
 * rethrown as an unchecked IllegalArgumentException, so callers need no try blocks.
 */
package com.lc.ibps.cloud.util;

import com.fasterxml.jackson.databind.*;

import java.io.IOException;
import java.util.Map;

public final class JsonUtil {

	/**
	 * Ignoring unknown properties lets JSON with extra fields bind to a narrower class instead of
	 * failing. The configured mapper is shared by every helper here.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private JsonUtil() {
	}

	public static String toJson(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (IOException e) {
			throw new IllegalArgumentException("JSON格式错误：" + e.getMessage(), e);
		}
	}

	public static <T> T convert(Object value, Class<T> type) {
		// convertValue declares no checked exception, and Jackson reports its own failures as
		// IllegalArgumentException.
		return MAPPER.convertValue(value, type);
	}

	public static <T> T update(T object, Map<String, ?> values) {
		try {
			return MAPPER.updateValue(object, values);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static JsonNode readTree(String json) {
		// Goes through fromJson, so bad input gets the same prefixed error message.
		return fromJson(json, JsonNode.class);
	}
}
