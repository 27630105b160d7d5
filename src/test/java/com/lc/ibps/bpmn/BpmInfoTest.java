package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;

import org.junit.jupiter.api.Test;

class BpmInfoTest extends ApiTest {

	@Test
	void findsEnumKeys() throws Exception {
		// Entry 5 depends on the order of the node status keys.
		assertEquals("rejectToStart", get("/bpm/info/findNodeStatus").at("/data/5").asText());
	}

	@Test
	void systemInfo() throws Exception {
		JsonNode data = get("/bpm/info/system").get("data");
		assertEquals("ibps-bpmn", data.get("name").asText());
		// Pinned to the engine version and must change with it.
		assertEquals("6.8.1.0", data.get("engineVersion").asText());
	}
}
