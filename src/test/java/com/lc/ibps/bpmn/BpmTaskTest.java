/*
 * Drives process instances through task actions and checks the resulting instance status and
 * history: agree, oppose, abandon, the reject variants, revoke, manual end, lock, reassignment,
 * suspend and recover. Every test except the last calls deploy, starts an instance and then acts
 * on task ids that task looks up by instance and node id. The inherited user field is reassigned
 * between steps to change the acting user, so the order of those assignments against the act calls
 * decides who acts.
 */
package com.lc.ibps.bpmn;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTest;
import com.lc.ibps.cloud.entity.APIRequest;

import java.util.*;

import org.junit.jupiter.api.Test;

class BpmTaskTest extends ApiTest {

	/**
	 * Returns the chosen field from each history entry in response order; callers index into the
	 * list, so that order matters.
	 */
	private List<String> history(String instId, String field) throws Exception {
		return postJson("/bpm/instance/flowHistoryAndOpinion", Map.of("instId", instId)).at("/data/history").findValuesAsText(field);
	}

	@Test
	void twoStepsAgreedToEnd() throws Exception {
		deploy();
		// Starts the definition with key sub, whose nodes s1 and s2 each need one agree before the
		// instance reaches end.
		String instId = start("defKey", "sub");
		act("agree", task(instId, "s1"));
		act("agree", task(instId, "s2"));
		assertEquals("end", status(instId));
	}

	@Test
	void gatewayBranchByVariable() throws Exception {
		deploy();
		String longLeave = start();
		// Setting days to 5 routes the gateway to the sign node, which yields two sign tasks;
		// their ids are comma-joined for the batch suspend, and suspending them suspends the
		// instance.
		act("agree", task(longLeave, "apply"), "variableMap", Map.of("days", "5"));
		List<String> signs = postJson("/bpm/task/query", new APIRequest("procInstId", longLeave, "nodeId", "sign")).at("/data/dataResult").findValuesAsText("id");
		assertEquals(2, signs.size());
		post("/bpm/task/batchSuspendProcess", "taskIds", String.join(",", signs));
		assertEquals("suspend", status(longLeave));
		// Started without days, this instance goes from apply straight to approve.
		String shortLeave = start();
		act("agree", task(shortLeave, "apply"));
		assertFalse(task(shortLeave, "approve").isEmpty());
	}

	@Test
	void opposeAndAbandonOnSignNode() throws Exception {
		deploy();
		String instId = start();
		act("agree", task(instId, "apply"), "variableMap", Map.of("days", "5"));
		// lisi opposes and zhaoliu abandons the sign tasks, yet the flow still reaches approve.
		user = "lisi";
		act("oppose", task(instId, "sign"), "opinion", "不同意");
		user = "zhaoliu";
		act("abandon", task(instId, "sign"));
		assertFalse(task(instId, "approve").isEmpty());
		// The second history entry's batch identifies the sign round, whose per-signer statuses
		// come back as oppose then abandon.
		String batch = history(instId, "batch").get(1);
		assertEquals("[oppose, abandon]", get("/bpm/instance/flowHistorySign", "batch", batch).get("data").findValuesAsText("status").toString());
	}

	@Test
	void rejects() throws Exception {
		deploy();
		String instId = start();
		act("agree", task(instId, "apply"));
		act("reject", task(instId, "approve"), "destination", "apply");
		act("agree", task(instId, "apply"));
		act("reject/previous", task(instId, "approve"));
		// Apply has no earlier node, so reject/previous there fails with the no-previous-step
		// message.
		assertEquals("没有上一步节点", act("reject/previous", task(instId, "apply")).get("message").asText());
		act("agree", task(instId, "apply"));
		act("reject/starter", task(instId, "approve"));
		assertFalse(task(instId, "apply").isEmpty());
		// Six entries, one per successful action in sequence; the failed reject/previous adds
		// none.
		assertEquals(List.of("agree", "reject", "agree", "rejectToPrevious", "agree", "rejectToStart"), history(instId, "status"));
	}

	@Test
	void revokeByLastActorAndByStarter() throws Exception {
		deploy();
		String instId = start();
		act("agree", task(instId, "apply"));
		user = "lisi";
		// lisi did not act last, so the revoke is refused; admin, who agreed apply, may revoke.
		assertEquals("不能撤回：不是最后处理人，或之后已有人处理", act("revoke", task(instId, "approve")).get("message").asText());
		user = "admin";
		act("revoke", task(instId, "approve"), "opinion", "撤回");
		assertEquals("撤回", history(instId, "opinion").get(1));
		// A second revoke from apply fails with state 500.
		assertEquals(500, act("revoke", task(instId, "apply")).get("state").asInt());
		String other = start();
		// On a fresh instance, the starter revoking the apply task sets status revoke.
		act("revoke", task(other, "apply"));
		assertEquals("revoke", status(other));
	}

	@Test
	void endProcess() throws Exception {
		deploy();
		String instId = start();
		post("/bpm/task/doEndProcess", "taskId", task(instId, "apply"), "endReason", "取消");
		assertEquals("manualEnd", status(instId));
		// Ending by hand leaves a single end entry whose opinion is the endReason.
		assertEquals(List.of("end"), history(instId, "status"));
		assertEquals(List.of("取消"), history(instId, "opinion"));
	}

	@Test
	void assigneeLockSuspend() throws Exception {
		deploy();
		String instId = start();
		act("agree", task(instId, "apply"));
		String approve = task(instId, "approve");
		user = "lisi";
		// Locking makes lisi the assignee of the approve task.
		post("/bpm/task/lock", "taskId", approve);
		assertEquals("lisi", get("/bpm/task/get", "id", approve).at("/data/assigneeId").asText());
		// userId is passed twice to give two assignees, wangwu and zhaoliu.
		post("/bpm/task/assignee", "taskId", approve, "userId", "wangwu", "userId", "zhaoliu");
		user = "zhaoliu";
		assertEquals(1, postJson("/bpm/received/query/pending/shift/count", new APIRequest("procInstId", instId)).get("data").asInt());
		// The change record keeps lisi as owner.
		assertEquals("lisi", postJson("/bpm/task/change/query", new APIRequest("taskId", approve)).at("/data/dataResult/0/ownerId").asText());
		post("/bpm/task/suspendProcess", "taskId", approve);
		assertEquals("suspend", status(instId));
		post("/bpm/task/recoverProcess", "taskId", approve);
		assertEquals("running", status(instId));
	}

	@Test
	void nodeUsersChooseNextExecutor() throws Exception {
		deploy();
		String instId = start();
		// nodeUsers names wangwu as executor of approve, and the next assertion checks that he
		// becomes its assignee.
		act("agree", task(instId, "apply"), "nodeUsers", "[{\"nodeId\":\"approve\",\"executors\":[{\"id\":\"wangwu\",\"type\":\"employee\"}]}]");
		assertEquals("wangwu", get("/bpm/task/get", "id", task(instId, "approve")).at("/data/assigneeId").asText());
	}

	@Test
	void agreeDialog() throws Exception {
		deploy();
		String instId = start("defKey", "sub");
		JsonNode dialog = get("/bpm/task/toAgreeDialog", "taskIds", task(instId, "s1"), "actionName", "agree").get("data");
		// The agree dialog for s1 must list s2 as the first next node.
		assertEquals("s2", dialog.at("/nextNodes/0/node/id").asText());
	}

	@Test
	void failedAsyncActionRecorded() throws Exception {
		// The failure of this asynchronous agree on the unknown task id is read back afterwards
		// through execErr under bpmTaskProvider.agree; the message names the id.
		act("agree/async", "missing");
		assertEquals("任务不存在或已完成：missing", execErr("bpmTaskProvider.agree").get("message").asText());
	}
}
