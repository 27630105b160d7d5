package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;
import com.lc.ibps.cloud.entity.APIRequest;

import org.junit.jupiter.api.Test;

class BpmInstTest extends ApiTest {

	@Test
	void startAndQuery() throws Exception {
		deploy();
		String instId = start("bizKey", "q1", "subject", "张三请假");
		JsonNode page = postJson("/bpm/instance/query", new APIRequest("bizKey", "q1")).at("/data");
		assertEquals(1, page.at("/pageResult/totalCount").asInt());
		// Joins id, status and creator so one assertion checks all three.
		assertEquals(instId + " running admin", page.at("/dataResult/0/id").asText() + " " + page.at("/dataResult/0/status").asText() + " "
				+ page.at("/dataResult/0/createBy").asText());
		assertEquals("admin", get("/bpm/task/get", "id", task(instId, "apply")).at("/data/assigneeId").asText());
	}

	@Test
	void draftThenStart() throws Exception {
		deploy();
		// saveDraft returns the new id under variables, not data.
		String draftId = postJson("/bpm/instance/saveDraft", new APIRequest("defKey", "leave", "data", "{\"days\":1}")).at("/variables/id").asText();
		assertEquals("draft", status(draftId));
		// Starting with proInstId of a draft reuses the draft's id and moves it from draft to
		// running.
		assertEquals(draftId, start("proInstId", draftId));
		assertEquals("running", status(draftId));
		assertEquals("1", get("/bpm/instance/instFormInfo", "instId", draftId).at("/data/data/days").asText());
	}

	@Test
	void startFromList() throws Exception {
		deploy();
		// Returns the instance ids joined by commas, one per bizKey in ids.
		String ids = post("/bpm/instance/startFlowFromList", "ids", "list1,list2", "formKey", "leaveForm", "defKey", "leave").get("data").asText();
		assertEquals(2, ids.split(",").length);
		assertEquals("running", get("/bpm/instance/getActionStatus", "bizKey", "list2").get("data").asText());
	}

	@Test
	void formDataWithCopy() throws Exception {
		String defId = deploy();
		String instId = start("data", "{\"id\":\"7\",\"name\":\"张三\"}");
		// With copy=true the id is left out of the form data. Without it, the id is kept.
		JsonNode form = get("/bpm/instance/getFormData", "defId", defId, "proInstId", instId, "copy", "true").get("data");
		assertEquals("leaveForm", form.get("formKey").asText());
		assertEquals("{\"name\":\"张三\"}", form.get("data").toString());
		assertEquals("7", get("/bpm/instance/getFormData", "defId", defId, "proInstId", instId).at("/data/data/id").asText());
	}

	@Test
	void callActivityHistory() throws Exception {
		deploy();
		String instId = start();
		act("agree", task(instId, "apply"));
		user = "lisi";
		String approve = task(instId, "approve");
		act("agree", approve);
		// Triggering the wait node leads to callSub, which starts a sub instance whose
		// parentInstId is this instance.
		act("trigger", approve, "nodeId", "wait");
		JsonNode sub = postJson("/bpm/instance/query", new APIRequest("parentInstId", instId)).at("/data/dataResult/0");
		user = "admin";
		act("agree", task(sub.get("id").asText(), "s1"), "opinion", "好");
		JsonNode history = get("/bpm/instance/flowHistoryCallSub", "instId", instId, "nodeId", "callSub").get("data");
		assertEquals(1, history.size());
		// The history holds a list per sub instance, so /0/0 is the first record of the only sub
		// instance.
		assertEquals("好", history.at("/0/0/opinion").asText());
	}

	@Test
	void flowImageStatuses() throws Exception {
		deploy();
		String instId = start();
		act("agree", task(instId, "apply"));
		JsonNode shapes = get("/bpm/instance/flowImage", "id", instId).at("/data/shapes");
		// Shape indexes and the x of 120.0 follow the layout of the imported definition.
		assertEquals("apply agree 120.0 approve pending", shapes.at("/1/id").asText() + " " + shapes.at("/1/status").asText() + " "
				+ shapes.at("/1/bounds/x").asText() + " " + shapes.at("/5/id").asText() + " " + shapes.at("/5/status").asText());
		assertTrue(get("/bpm/instance/flowImageXml", "instId", instId).at("/data/bpmnXml").asText().contains("leave"));
		// Holds one passed flag per flow, in definition order. After apply is agreed, the first
		// four have been passed.
		assertEquals("[true, true, true, true, false, false, false, false, false]",
				get("/bpm/task/flowImage", "taskId", task(instId, "approve")).at("/data/flows").findValuesAsText("passed").toString());
		// With defKey and no instance, the image of the definition is returned.
		assertEquals("subStart", get("/bpm/instance/flowImage", "defKey", "sub").at("/data/shapes/0/id").asText());
	}
}
