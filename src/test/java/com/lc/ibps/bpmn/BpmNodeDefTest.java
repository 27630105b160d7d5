/*
 * Tests the node-definition query endpoints against a process definition imported before each
 * test. They check a gateway's outgoing nodes, node and flow variables, the node list for a
 * dialog, auto-task plugin settings, condition-editor options, condition preview, and the message
 * for an unknown node.
 */
package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;
import com.lc.ibps.cloud.entity.APIRequest;

import org.junit.jupiter.api.*;

class BpmNodeDefTest extends ApiTest {

	private String defId;

	/**
	 * Runs before every test, so each test reads its own freshly imported definition; the id is
	 * the first element of the array that importBpm returns.
	 */
	@BeforeEach
	void importDraft() throws Exception {
		defId = importBpm().get(0).asText();
	}

	@Test
	void outgoingNodes() throws Exception {
		// Order is asserted: the gateway's first outgoing node must be approve and its second must
		// be of type signTask.
		JsonNode nodes = get("/bpm/node/def/getOutgoingNodes", "defId", defId, "nodeId", "gw").get("data");
		assertEquals("approve", nodes.at("/0/id").asText());
		assertEquals("signTask", nodes.at("/1/type").asText());
	}

	@Test
	void variables() throws Exception {
		JsonNode days = get("/bpm/node/def/getNodeVariable", "defId", defId, "nodeId", "apply").at("/data/0");
		// Key and type are joined so that one assertion checks both fields of the first variable
		// of apply.
		assertEquals("days int", days.get("key").asText() + " " + days.get("type").asText());
		// With constants excluded, flowVar returns exactly one entry; with them included,
		// flowVarJson holds starter at index 1.
		assertEquals(1, get("/bpm/node/def/flowVar", "defId", defId, "nodeId", "apply", "includeBpmConstants", "false").get("data").size());
		assertEquals("starter", get("/bpm/node/def/flowVarJson", "defId", defId, "nodeId", "apply", "includeBpmConstants", "true").at("/data/1/key").asText());
	}

	@Test
	void sameNodeDialog() throws Exception {
		JsonNode nodes = get("/bpm/node/def/sameNodeDialog", "defId", defId, "nodeId", "approve").at("/data/nodes");
		assertEquals("[sign, apply]", nodes.findValuesAsText("id").toString());
	}

	@Test
	void autoTaskPlugin() throws Exception {
		assertEquals("${bizKey}", get("/bpm/node/def/autoTaskPluginGet", "defId", defId, "nodeId", "record", "pluginType", "service").at("/data/implementation").asText());
		// Node record has a service plugin only, so asking for the script type gives empty data.
		assertTrue(get("/bpm/node/def/autoTaskPluginGet", "defId", defId, "nodeId", "record", "pluginType", "script").get("data").isEmpty());
	}

	@Test
	void conditionEdit() throws Exception {
		// No definition is needed here; an exclusive gateway yields three option groups, and a
		// user task has no decideTypes.
		assertEquals(3, get("/bpm/node/def/conditionEdit", "nodeType", "exclusiveGateway").get("data").size());
		assertFalse(get("/bpm/node/def/conditionEdit", "nodeType", "userTask").get("data").has("decideTypes"));
	}

	@Test
	void previewCondition() throws Exception {
		// Condition "admin,role1" must resolve to users admin, lisi and zhaoliu, in that order.
		JsonNode users = postJson("/bpm/node/def/previewCondition", new APIRequest("condition", "admin,role1")).at("/data/dataResult");
		assertEquals("[admin, lisi, zhaoliu]", users.findValuesAsText("id").toString());
	}

	@Test
	void unknownNode() throws Exception {
		// An unknown node id is reported in the message field, which names the id.
		assertEquals("节点不存在：nope", get("/bpm/node/def/getOutgoingNodes", "defId", defId, "nodeId", "nope").get("message").asText());
	}
}
