package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;
import com.lc.ibps.bpmn.persistence.model.BpmDefCopyVo;
import com.lc.ibps.cloud.entity.APIRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class BpmDefinitionTest extends ApiTest {

	@Test
	void importDeployGet() throws Exception {
		JsonNode ids = importBpm();
		String defId = ids.get(0).asText();
		JsonNode def = get("/bpm/definition/get", "defId", defId).get("data");
		assertEquals("leave", def.get("defKey").asText());
		assertEquals("请假", def.get("name").asText());
		assertEquals("leaveForm", def.get("formKey").asText());
		assertEquals("draft", def.get("status").asText());
		post("/bpm/definition/deploy", "defId", defId);
		def = get("/bpm/definition/getByDefKey", "defKey", "leave").get("data");
		assertEquals("deploy", def.get("status").asText());
		assertTrue(def.get("actDefId").asText().startsWith("leave:"));
		assertTrue(get("/bpm/definition/checkExist", "defKey", "leave").get("data").asBoolean());
		assertTrue(post("/bpm/definition/isDefKeyExists", "defId", defId, "defKey", "leave").get("data").asBoolean());
	}

	@Test
	void copy() throws Exception {
		String defId = importBpm().get(0).asText();
		BpmDefCopyVo copy = new BpmDefCopyVo();
		copy.setDefId(defId);
		copy.setDefKey("leaveCopy");
		copy.setName("请假副本");
		JsonNode result = postJson("/bpm/definition/copy", copy);
		JsonNode def = get("/bpm/definition/get", "defId", result.at("/variables/id").asText()).get("data");
		assertEquals("leaveCopy", def.get("defKey").asText());
		assertTrue(def.get("bpmnXml").asText().contains("id=\"leaveCopy\" name=\"请假副本\""));
		assertEquals(200, post("/bpm/definition/deploy", "defId", def.get("id").asText()).get("state").asInt());
	}

	@Test
	void suspendWithCascadeAndRecover() throws Exception {
		String defId = deploy();
		String instId = start();
		post("/bpm/definition/suspend", "defId", defId, "cascade", "true");
		assertEquals("suspend", get("/bpm/definition/get", "defId", defId).at("/data/status").asText());
		assertEquals("suspend", get("/bpm/instance/get", "id", instId).at("/data/status").asText());
		assertEquals(500, postJson("/bpm/instance/start", new APIRequest("defId", defId)).get("state").asInt());
		post("/bpm/definition/recover", "defId", defId, "cascade", "true");
		assertEquals("running", get("/bpm/instance/get", "id", instId).at("/data/status").asText());
	}

	@Test
	void removeAndCleanData() throws Exception {
		String defId = deploy();
		String instId = start();
		post("/bpm/definition/cleanData", "defId", defId);
		assertEquals(500, get("/bpm/instance/get", "id", instId).get("state").asInt());
		start();
		post("/bpm/definition/saveFavorites", "defIds", defId);
		post("/bpm/definition/remove", "defIds", defId);
		assertFalse(get("/bpm/definition/checkExist", "defId", defId).get("data").asBoolean());
		assertEquals(0, postJson("/bpm/instance/query", new APIRequest("procDefId", defId)).at("/data/pageResult/totalCount").asInt());
	}

	@Test
	void exportThenImport() throws Exception {
		String defId = importBpm().get(0).asText();
		byte[] zip = mvc.perform(MockMvcRequestBuilders.post("/bpm/definition/export").param("ids", defId)).andReturn().getResponse().getContentAsByteArray();
		JsonNode ids = call(MockMvcRequestBuilders.multipart("/bpm/definition/importBpm").file(new MockMultipartFile("multipartFile", "bpmn.zip", "application/zip", zip)))
				.at("/variables/ids");
		assertEquals("leave", get("/bpm/definition/get", "defId", ids.get(0).asText()).at("/data/defKey").asText());
	}

	@Test
	void favoritesSavedSortedRemoved() throws Exception {
		JsonNode ids = importBpm();
		String leave = ids.get(0).asText();
		String sub = ids.get(1).asText();
		user = "wangwu";
		post("/bpm/definition/saveFavorites", "defIds", leave, "defIds", sub, "defIds", leave);
		post("/bpm/definition/sortFavorites", "sort", "desc", "defIds", leave, "defIds", sub);
		JsonNode favorites = get("/bpm/initiated/query/favorited/new2").get("data");
		assertEquals(2, favorites.size());
		for (JsonNode favorite : favorites) {
			assertEquals(favorite.get("defId").asText().equals(leave) ? 2 : 1, favorite.get("sn").asInt());
		}
		post("/bpm/definition/removeFavorites", "defIds", sub);
		assertEquals(1, get("/bpm/initiated/query/favorited/new2").get("data").size());
	}

	@Test
	void errorPaths() throws Exception {
		JsonNode result = get("/bpm/definition/get", "defId", " ");
		assertEquals(500, result.get("state").asInt());
		assertEquals("ID不能为空", result.get("message").asText());
		assertEquals(500, post("/bpm/definition/deploy", "defId", "unknown").get("state").asInt());
		result = call(MockMvcRequestBuilders.multipart("/bpm/definition/importBpm").file(new MockMultipartFile("multipartFile", "a.txt", "text/plain", "hello".getBytes())));
		assertEquals(500, result.get("state").asInt());
	}
}
