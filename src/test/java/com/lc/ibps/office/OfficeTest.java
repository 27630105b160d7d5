package com.lc.ibps.office;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;
import com.lc.ibps.cloud.entity.APIRequest;

import org.junit.jupiter.api.Test;

/**
 * Checks the initiated and received list, count and dashboard endpoints while zhangsan, wangwu and
 * lisi start and handle instances. List sizes are compared with count endpoints, and dashboard
 * entries are read by position.
 */
class OfficeTest extends ApiTest {

	/**
	 * The list comes from a GET and the count from a POST with an empty request; for expected 1,
	 * the list must have exactly one row and the count must return 1.
	 */
	private void assertCount(String list, String count, int expected) throws Exception {
		JsonNode rows = get(list).get("data");
		assertEquals(expected, rows.size());
		assertEquals(expected, postJson(count, new APIRequest()).get("data").asInt());
	}

	@Test
	void initiated() throws Exception {
		String defId = deploy();
		user = "zhangsan";
		start();
		// The draft id comes from /variables/id, not /data.
		String draftId = postJson("/bpm/instance/saveDraft", new APIRequest("defKey", "leave")).at("/variables/id").asText();
		assertCount("/bpm/initiated/query/my/requested2", "/bpm/initiated/query/my/requested/count", 1);
		assertEquals(1, postJson("/bpm/initiated/query/my/draft/count", new APIRequest()).get("data").asInt());
		post("/bpm/initiated/draft/remove", "ids", draftId);
		// Removing the draft brings the draft count from 1 to 0.
		assertEquals(0, postJson("/bpm/initiated/query/my/draft/count", new APIRequest()).get("data").asInt());
		post("/bpm/definition/saveFavorites", "defIds", defId);
		assertEquals(defId, postJson("/bpm/initiated/query/favorited", new APIRequest()).at("/data/dataResult/0/id").asText());
		JsonNode dashboard = get("/bpm/initiated/find/dashboard").get("data");
		assertEquals("myRequest", dashboard.at("/2/name").asText());
		// Dashboard entry 2, named myRequest, counts zhangsan's one running request; entry 0 is
		// only checked to be at least 2.
		assertEquals(1, dashboard.at("/2/count").asInt());
		assertTrue(dashboard.at("/0/count").asInt() >= 2);
		String ended = start();
		post("/bpm/task/doEndProcess", "taskId", task(ended, "apply"));
		// The instance ended without a reason must be the first row of both the completed list and
		// the handled/end2 list.
		assertEquals(ended, postJson("/bpm/initiated/query/my/completed", new APIRequest()).at("/data/dataResult/0/id").asText());
		assertEquals(ended, get("/bpm/received/query/handled/end2").at("/data/0/id").asText());
	}

	@Test
	void received() throws Exception {
		deploy();
		user = "wangwu";
		String instId = start();
		act("agree", task(instId, "apply"));
		assertTrue(postJson("/bpm/received/query/handled/revokable", new APIRequest("id", instId)).at("/data/dataResult/0").has("id"));
		user = "lisi";
		// lisi's pending list size serves as the baseline, so the assertions compare counts with
		// one another rather than with fixed numbers.
		int pending = get("/bpm/received/query/pending/matters2").get("data").size();
		assertEquals(pending, postJson("/bpm/received/query/pending/count", new APIRequest()).get("data").asInt());
		assertCount("/bpm/received/query/pending/role2", "/bpm/received/query/pending/role/count", pending);
		act("agree", task(instId, "approve"));
		JsonNode handled = postJson("/bpm/received/query/handled", new APIRequest("id", instId)).at("/data/dataResult");
		assertEquals(instId, handled.at("/0/id").asText());
		assertEquals(postJson("/bpm/received/query/handled/task/count", new APIRequest()).get("data").asInt(), get("/bpm/received/query/handled/task2").get("data").size());
		JsonNode dashboard = get("/bpm/initiated/find/dashboard/pending").get("data");
		assertEquals("role", dashboard.at("/3/name").asText());
		// Once lisi agrees approve, the role dashboard entry drops by one from the baseline; for
		// example, 3 pending gives 2.
		assertEquals(pending - 1, dashboard.at("/3/count").asInt());
	}
}
