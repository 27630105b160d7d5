package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;
import com.lc.ibps.cloud.entity.APIRequest;

import org.junit.jupiter.api.Test;

/**
 * Covers recorded execution errors (bpmExecErr), cancelling an assignee change, and running task
 * supervision.
 */
class BpmExecErrTest extends ApiTest {

	@Test
	void failedAsyncStartRetriedAfterDeploy() throws Exception {
		// The definition is imported but not deployed, so the async start below fails and is
		// recorded under action bpmInstProvider.start.
		String defId = importBpm().get(0).asText();
		postJson("/bpm/instance/start/async", new APIRequest("defId", defId, "data", "{\"name\":\"张三\"}"));
		String id = execErr("bpmInstProvider.start").get("id").asText();
		// The error record keeps the posted form data, so the start data can be read back through
		// the record id.
		assertEquals("张三", get("/bpmExecErr/getBpmExecErrFormData", "execErrId", id).at("/data/name").asText());
		// A retry answers 500 while the definition is undeployed and 200 once it is deployed.
		// After a successful retry, get on the record answers 500.
		assertEquals(500, post("/bpmExecErr/retryExec", "id", id).get("state").asInt());
		post("/bpm/definition/deploy", "defId", defId);
		assertEquals(200, post("/bpmExecErr/retryExec", "id", id).get("state").asInt());
		assertEquals(500, get("/bpmExecErr/get", "id", id).get("state").asInt());
	}

	@Test
	void saveAndRemove() throws Exception {
		// A record saved by hand is retried like any other. This action with data [] fails, so
		// retry answers 500.
		post("/bpmExecErr/save", "bpmExecErrPo", "{\"id\":\"e\",\"action\":\"orgService.toString\",\"data\":\"[]\",\"message\":\"失败\"}");
		assertEquals("失败", execErr("orgService.toString").get("message").asText());
		assertEquals(500, post("/bpmExecErr/retryExec", "id", "e").get("state").asInt());
		post("/bpmExecErr/remove", "ids", "e");
		assertEquals(500, get("/bpmExecErr/get", "id", "e").get("state").asInt());
	}

	@Test
	void cancelGivesTaskBack() throws Exception {
		deploy();
		String apply = task(start(), "apply");
		assertEquals("admin", get("/bpm/task/change/edit", "taskId", apply).at("/data/ownerId").asText());
		post("/bpm/task/assignee", "taskId", apply, "userId", "zhaoliu");
		// The calls below act as the new assignee.
		user = "zhaoliu";
		assertTrue(get("/bpm/task/change/allowShfit", "taskId", apply).at("/data/allowShift").asBoolean());
		JsonNode change = postJson("/bpm/task/change/query", new APIRequest("taskId", apply)).at("/data/dataResult/0");
		// Setting the status of the change record ends the shift: allowShift turns false and the
		// task goes back to its owner.
		post("/bpm/task/change/setStatus", "id", change.get("id").asText());
		assertFalse(get("/bpm/task/change/allowShfit", "taskId", apply).at("/data/allowShift").asBoolean());
		assertEquals("admin", get("/bpm/task/get", "id", apply).at("/data/assigneeId").asText());
	}

	/**
	 * Supervises the task with wangwu and returns the supervision id. Expects one supervision per
	 * task, since it takes row 0 of the query.
	 */
	private String supervise(String taskId) throws Exception {
		post("/bpmTaskSupervise/save", "bpmTaskSupervisePo", "{\"taskId\":\"" + taskId + "\",\"content\":\"请尽快处理\"}");
		String id = postJson("/bpmTaskSupervise/query", new APIRequest("taskId", taskId)).at("/data/dataResult/0/id").asText();
		post("/bpmTaskSuperviseUser/save", "bpmTaskSuperviseUserPo", "{\"superviseId\":\"" + id + "\",\"userId\":\"wangwu\"}");
		return id;
	}

	@Test
	void executeOnOpenAndClosedTask() throws Exception {
		deploy();
		String instId = start();
		String open = supervise(task(instId, "apply"));
		String closed = supervise(task(start("defKey", "sub"), "s1"));
		// Completing the sub task closes the task before execute runs, so only the open
		// supervision gets a record.
		act("agree", get("/bpmTaskSupervise/get", "id", closed).at("/data/taskId").asText());
		post("/bpm/supervise/execute");
		JsonNode recs = postJson("/bpmTaskSuperviseRec/query", new APIRequest("superviseId", open)).at("/data/dataResult");
		assertEquals(1, recs.size());
		assertEquals("请尽快处理", recs.at("/0/content").asText());
		assertEquals(0, postJson("/bpmTaskSuperviseRec/query", new APIRequest("superviseId", closed)).at("/data/pageResult/totalCount").asInt());
	}
}
