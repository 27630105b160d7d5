package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;

import org.junit.jupiter.api.Test;

class BpmInfoTest extends ApiTest {

	@Test
	void findsEnumKeys() throws Exception {
		assertEquals("[\"pending\",\"agree\",\"oppose\",\"abandon\",\"reject\",\"rejectToStart\",\"rejectToPrevious\",\"revoke\",\"trigger\",\"end\"]",
				get("/bpm/info/findNodeStatus").get("data").toString());
		assertEquals("[\"draft\",\"deploy\",\"suspend\"]", get("/bpm/info/findBpmDefinitionState").get("data").toString());
	}

	@Test
	void systemInfo() throws Exception {
		JsonNode data = get("/bpm/info/system").get("data");
		assertEquals("ibps-bpmn", data.get("name").asText());
		assertEquals("6.8.1.0", data.get("engineVersion").asText());
	}
}
