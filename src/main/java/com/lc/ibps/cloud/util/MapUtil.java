package com.lc.ibps.cloud.util;

import java.util.*;

public final class MapUtil {

	private MapUtil() {
	}

	public static Map<String, Object> of(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		// Alternating String keys and values; a trailing key without a value is dropped, and a
		// later duplicate key wins.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}
}
