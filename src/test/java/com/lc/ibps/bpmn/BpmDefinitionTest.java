package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;
import com.lc.ibps.cloud.entity.APIRequest;

import java.util.*;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class BpmDefinitionTest extends ApiTest {

	@Test
	void importDeployGet() throws Exception {
		String defId = importBpm().get(0).asText();
		JsonNode def = get("/bpm/definition/get", "defId", defId).get("data");
		// A fresh import is a draft whose form key comes from the start event.
		assertEquals("leave 请假 leaveForm draft", def.get("defKey").asText() + " " + def.get("name").asText() + " " + def.get("formKey").asText() + " "
				+ def.get("status").asText());
		post("/bpm/definition/deploy", "defId", defId);
		def = get("/bpm/definition/getByDefKey", "defKey", "leave").get("data");
		assertEquals("deploy", def.get("status").asText());
		assertTrue(def.get("actDefId").asText().startsWith("leave:"));
		// Another ID already holding the key counts as a clash.
		assertTrue(post("/bpm/definition/isDefKeyExists", "defId", "other", "defKey", "leave").get("data").asBoolean());
		assertEquals("leave", postJson("/bpm/definition/query", Map.of("sorts", List.of(Map.of("field", "defKey"), Map.of("field", "name")))).at("/data/dataResult/0/defKey").asText());
	}

	@Test
	void copy() throws Exception {
		String defId = importBpm().get(0).asText();
		String copyId = postJson("/bpm/definition/copy", Map.of("defId", defId, "defKey", "leaveCopy", "name", "请假副本")).at("/variables/id").asText();
		assertTrue(get("/bpm/definition/get", "defId", copyId).at("/data/bpmnXml").asText().contains("id=\"leaveCopy\" name=\"请假副本\""));
		// The copied XML must still deploy under its new key.
		assertEquals(200, post("/bpm/definition/deploy", "defId", copyId).get("state").asInt());
	}

	@Test
	void suspendWithCascadeAndRecover() throws Exception {
		String defId = deploy();
		String instId = start();
		post("/bpm/definition/suspend", "defId", defId, "cascade", "true");
		assertEquals("suspend", status(instId));
		// Starting a suspended definition fails with state 500.
		assertEquals(500, postJson("/bpm/instance/start", new APIRequest("defId", defId)).get("state").asInt());
		post("/bpm/definition/recover", "defId", defId, "cascade", "true");
		assertEquals("running", status(instId));
	}

	@Test
	void removeAndCleanData() throws Exception {
		String defId = deploy();
		String instId = start();
		post("/bpm/definition/cleanData", "defId", defId);
		// cleanData removed the instance, so reading it fails.
		assertEquals(500, get("/bpm/instance/get", "id", instId).get("state").asInt());
		start();
		post("/bpm/definition/remove", "defIds", defId);
		// A definition never deployed has no deployments, yet removes with state 200.
		assertEquals(200, post("/bpm/definition/remove", "defIds", importBpm().get(1).asText()).get("state").asInt());
		assertFalse(get("/bpm/definition/checkExist", "defId", defId).get("data").asBoolean());
		// The second instance was removed along with its definition.
		assertEquals(0, postJson("/bpm/instance/query", new APIRequest("procDefId", defId)).at("/data/pageResult/totalCount").asInt());
	}

	@Test
	void exportThenImport() throws Exception {
		String defId = importBpm().get(0).asText();
		byte[] zip = mvc.perform(MockMvcRequestBuilders.post("/bpm/definition/export").param("ids", defId)).andReturn().getResponse().getContentAsByteArray();
		// A zip upload is detected and unpacked on import.
		assertEquals("leave", get("/bpm/definition/get", "defId", importBpm(zip).get(0).asText()).at("/data/defKey").asText());
	}

	@Test
	void favoritesSavedSortedRemoved() throws Exception {
		JsonNode ids = importBpm();
		user = "wangwu";
		// The repeated ID is saved once, giving two favorites.
		post("/bpm/definition/saveFavorites", "defIds", ids.get(0).asText(), "defIds", ids.get(1).asText(), "defIds", ids.get(0).asText());
		post("/bpm/definition/sortFavorites", "sort", "desc", "defIds", ids.get(0).asText(), "defIds", ids.get(1).asText());
		JsonNode favorites = get("/bpm/initiated/query/favorited/new2").get("data");
		assertEquals(2, favorites.size());
		for (JsonNode favorite : favorites) {
			// Desc order over [id0, id1] gives id0 sn 2 and id1 sn 1.
			assertEquals(favorite.get("defId").equals(ids.get(0)) ? 2 : 1, favorite.get("sn").asInt());
		}
		post("/bpm/definition/removeFavorites", "defIds", ids.get(1).asText());
		post("/bpm/definition/saveFavorites", "defIds", ids.get(1).asText());
		// Re-added after removal, id1 gets the last sn, 2, plus 1.
		assertEquals(3, get("/bpm/initiated/query/favorited/new2").at("/data/0/sn").asInt());
	}

	@Test
	void errorPaths() throws Exception {
		assertEquals("ID不能为空", get("/bpm/definition/get", "defId", " ").get("message").asText());
		assertEquals("流程定义不存在：unknown", post("/bpm/definition/deploy", "defId", "unknown").get("message").asText());
		// Plain text is not BPMN, so the result has no ids.
		assertTrue(importBpm("hello".getBytes()).isMissingNode());
	}
}
