package com.lc.ibps.cloud.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON读写，出错时抛出非受检异常
 */
public final class JsonUtil {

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

	public static <T> T fromJson(JsonNode json, Class<T> type) {
		return MAPPER.convertValue(json, type);
	}

	public static JsonNode readTree(String json) {
		return fromJson(json, JsonNode.class);
	}
}
