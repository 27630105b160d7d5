/*
 * Carries out task actions on the Flowable engine and keeps the stored instance and approval
 * records in step. Tasks come from the engine's runtime queries and are matched to their stored
 * instance through the engine instance id. Each action writes an approval record, then completes
 * the task, moves the activity, deletes the instance or triggers a waiting execution. The agree,
 * oppose, reject, abandon and revoke entry points set an action name and funnel into the private
 * act dispatcher. Each Async variant passes its method name to bpmExecErrProvider, and
 * pendingTasks merges a user's queues.
 */
package com.lc.ibps.bpmn.provider;

import static com.lc.ibps.bpmn.provider.BpmNodeDefProvider.*;
import static com.lc.ibps.org.OrgService.getCurrentUserId;

import com.lc.ibps.bpmn.api.*;
import com.lc.ibps.bpmn.api.constant.*;
import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.persistence.model.BpmTaskVo;
import com.lc.ibps.bpmn.vo.*;
import com.lc.ibps.cloud.entity.*;
import com.lc.ibps.cloud.util.*;
import com.lc.ibps.org.OrgService;

import java.util.*;

import org.flowable.bpmn.model.*;
import org.flowable.engine.*;
import org.flowable.task.api.*;
import org.flowable.task.api.Task;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程任务：每个动作写一条审批记录，再由引擎推进实例
 */
@RestController
@Transactional
public class BpmTaskProvider implements IBpmTaskService, IBpmTaskServiceSpec {

	@Autowired
	private BpmInstProvider bpmInstProvider;
	@Autowired
	private BpmDefinitionProvider bpmDefinitionProvider;
	@Autowired
	private BpmExecErrProvider bpmExecErrProvider;
	@Autowired
	private BpmInstDao bpmInstDao;
	@Autowired
	private BpmApproveDao bpmApproveDao;
	@Autowired
	private BpmTaskChangeDao bpmTaskChangeDao;
	@Autowired
	private OrgService orgService;
	@Autowired
	private TaskService taskService;
	@Autowired
	private RuntimeService runtimeService;

	/**
	 * singleResult is null once a task has completed or when the id is unknown, and that case
	 * becomes an IllegalArgumentException.
	 */
	public Task getTask(String taskId) {
		return Optional.ofNullable(taskService.createTaskQuery().taskId(taskId).singleResult())
				.orElseThrow(() -> new IllegalArgumentException("任务不存在或已完成：" + taskId));
	}

	private BpmInstPo getInst(Task task) {
		return bpmInstDao.findByBpmnInstId(task.getProcessInstanceId());
	}

	private BpmnModel getBpmnModel(Task task) {
		return bpmDefinitionProvider.getBpmnModel(getInst(task).getProcDefId());
	}

	/**
	 * Bean properties are copied from the engine task first, then overwritten with instance
	 * fields. The status is always pending because only runtime tasks reach here, and createBy is
	 * the instance creator.
	 */
	public BpmTaskVo toTaskPo(Task task) {
		BpmInstPo inst = getInst(task);
		BpmTaskVo po = new BpmTaskVo();
		BeanUtils.copyProperties(task, po);
		po.setSubject(inst.getSubject());
		po.setProcInstId(inst.getId());
		po.setNodeId(task.getTaskDefinitionKey());
		po.setProcDefKey(inst.getProcDefKey());
		po.setAssigneeId(task.getAssignee());
		po.setStatus(NodeStatus.PENDING.getKey());
		po.setCreateBy(inst.getCreateBy());
		return po;
	}

	private List<BpmTaskPo> toTaskPos(List<Task> tasks) {
		return tasks.stream().<BpmTaskPo>map(this::toTaskPo).toList();
	}

	/**
	 * 用户某类（为空时全部）的待办任务
	 */
	public List<BpmTaskPo> pendingTasks(String userId, String kind) {
		// What ids holds depends on kind. For "shift" it holds task ids from running reassignment
		// records naming the user; for "orgManager", managed org ids. Any other kind, null
		// included, gives the user's party ids of that kind.
		List<String> ids = "shift".equals(kind) ? bpmTaskChangeDao.findAll().stream()
				.filter(c -> "running".equals(c.getStatus()) && Arrays.asList(c.getExecutorId().split(",")).contains(userId)).map(BpmTaskChangePo::getTaskId).toList()
				: "orgManager".equals(kind) ? orgService.getManagedOrgIds(userId) : orgService.getPartyIds(userId, kind);
		TaskQuery query = taskService.createTaskQuery();
		if ("user".equals(kind)) {
			query.taskAssignee(userId);
		} else if ("assignee".equals(kind)) {
			query.taskCandidateUser(userId);
		} else if (kind == null) {
			// With no kind, the managed org ids join the party ids as candidate groups. One OR
			// clause then matches assignee, candidate user or any of those groups.
			ids.addAll(orgService.getManagedOrgIds(userId));
			// When there are no group ids, a one-element list is passed so the group condition
			// still receives a non-empty list.
			query.or().taskAssignee(userId).taskCandidateUser(userId).taskCandidateGroupIn(ids.isEmpty() ? List.of("") : ids).endOr();
		} else if (ids.isEmpty()) {
			return new ArrayList<>();
		} else if ("shift".equals(kind)) {
			query.taskIds(ids);
		} else {
			query.taskCandidateGroupIn(ids);
		}
		// Newest tasks come first, which agreeByData relies on when it takes the first match.
		return toTaskPos(query.orderByTaskCreateTime().desc().list());
	}

	private void act(BpmActionAgreeVo vo) {
		String action = vo.getActionName();
		// Revoke, end and trigger return before saveData, so form data and variables in the
		// request are not stored for them.
		if (TaskActionType.REVOKE.getKey().equals(action)) {
			revoke(vo.getTaskId(), vo.getOpinion());
			return;
		}
		if (TaskActionType.END_PROCESS.getKey().equals(action)) {
			endProcess(vo.getTaskId(), vo.getOpinion());
			return;
		}
		if (TaskActionType.TRIGGER.getKey().equals(action)) {
			trigger(vo.getTaskId(), vo.getDestination(), vo.getOpinion());
			return;
		}
		Task task = getTask(vo.getTaskId());
		BpmInstPo inst = saveData(task, vo);
		String destination = vo.getDestination();
		// The two reject-to variants replace the destination and a plain reject requires one.
		// Otherwise the destination comes from the request, so an agree carrying a destination
		// jumps there.
		if (TaskActionType.REJECT_TO_START.getKey().equals(action)) {
			destination = firstUserTask(getBpmnModel(task)).getId();
		} else if (TaskActionType.REJECT_TO_PREVIOUS.getKey().equals(action)) {
			destination = previousNode(inst, task).getId();
		} else if (TaskActionType.REJECT.getKey().equals(action) && destination == null) {
			throw new IllegalArgumentException("驳回的目标节点不能为空");
		}
		// A custom action is recorded as an agreement; any other action is recorded under its own
		// key.
		approve(task, inst, TaskActionType.CUSTOM.getKey().equals(action) ? NodeStatus.AGREE.getKey() : action, vo.getOpinion());
		// Without a destination the task completes along its normal outgoing flows; with one, the
		// activity jumps straight to the target.
		if (destination == null) {
			taskService.complete(task.getId());
		} else {
			moveTo(task, destination);
		}
	}

	private BpmInstPo saveData(Task task, BpmActionSaveVo vo) {
		BpmInstPo inst = getInst(task);
		// Only non-null parts of the request are applied. Node users become a process-instance
		// variable, and only agree requests carry them.
		if (vo.getData() != null) {
			inst.setData(vo.getData());
		}
		if (vo.getVariableMap() != null) {
			taskService.setVariables(task.getId(), vo.getVariableMap());
		}
		if (vo instanceof BpmActionAgreeVo agreeVo && agreeVo.getNodeUsers() != null) {
			runtimeService.setVariable(task.getProcessInstanceId(), "nodeUsers", agreeVo.getNodeUsers());
		}
		return inst;
	}

	private BpmApprovePo approve(BpmInstPo inst, String taskId, String nodeId, String status, String opinion) {
		BpmApprovePo approve = new BpmApprovePo();
		approve.setProcInstId(inst.getId());
		approve.setTaskId(taskId);
		approve.setNodeId(nodeId);
		approve.setAuditor(getCurrentUserId());
		approve.setStatus(status);
		approve.setOpinion(opinion);
		// The batch defaults to the task id. The saved record is returned so callers can add the
		// task name and a shared batch.
		approve.setBatch(taskId);
		return bpmApproveDao.save(approve);
	}

	private void approve(Task task, BpmInstPo inst, String status, String opinion) {
		BpmApprovePo approve = approve(inst, task.getId(), task.getTaskDefinitionKey(), status, opinion);
		approve.setTaskName(task.getName());
		// 会签节点同一轮的任务共用多实例的根执行
		if (runtimeService.getVariableLocal(task.getExecutionId(), "loopCounter") != null) {
			approve.setBatch(runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult().getParentId());
		}
	}

	/**
	 * Moves the instance's executions at the task's activity to nodeId, bypassing sequence flows
	 * and their conditions.
	 */
	private void moveTo(Task task, String nodeId) {
		runtimeService.createChangeActivityStateBuilder().processInstanceId(task.getProcessInstanceId())
				.moveActivityIdTo(task.getTaskDefinitionKey(), nodeId).changeState();
	}

	/**
	 * 本任务节点之前、最近有审批记录的节点
	 */
	private FlowNode previousNode(BpmInstPo inst, Task task) {
		BpmnModel model = getBpmnModel(task);
		// Candidates are the upstream user tasks, and approvals are scanned newest first. Example:
		// approvals on A, B, D with only A and B upstream skip D and return B.
		List<String> before = previousUserTasks(getNode(model, task.getTaskDefinitionKey())).stream().map(FlowNode::getId).toList();
		List<BpmApprovePo> approvals = bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId());
		for (int i = approvals.size() - 1; i >= 0; i--) {
			if (before.contains(approvals.get(i).getNodeId())) {
				return getNode(model, approvals.get(i).getNodeId());
			}
		}
		throw new IllegalStateException("没有上一步节点");
	}

	/**
	 * 撤回：最后处理人退回其节点；尚无审批记录时发起人撤回整个实例
	 */
	private void revoke(String taskId, String opinion) {
		Task task = getTask(taskId);
		BpmInstPo inst = getInst(task);
		List<BpmApprovePo> approvals = bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId());
		String userId = getCurrentUserId();
		// With no approvals yet, the creator withdraws the whole instance: the engine instance is
		// deleted and the stored status set to revoked.
		if (approvals.isEmpty() && userId.equals(inst.getCreateBy())) {
			runtimeService.deleteProcessInstance(inst.getBpmnInstId(), ProcInstStatus.REVOKE.getKey());
			inst.setStatus(ProcInstStatus.REVOKE.getKey());
		} else if (revokable(approvals, userId)) {
			// The approvals list was read before this revoke record is added, so the jump target
			// is the node the user last handled. The new record also makes a second revoke by the
			// same user fail the check.
			approve(task, inst, NodeStatus.REVOKE.getKey(), opinion);
			moveTo(task, approvals.get(approvals.size() - 1).getNodeId());
		} else {
			throw new IllegalStateException("不能撤回：不是最后处理人，或之后已有人处理");
		}
	}

	public static boolean revokable(List<BpmApprovePo> approvals, String userId) {
		// True only when the newest approval belongs to the user and is not itself a revoke; an
		// empty list gives false.
		return !approvals.isEmpty() && userId.equals(approvals.get(approvals.size() - 1).getAuditor())
				&& !NodeStatus.REVOKE.getKey().equals(approvals.get(approvals.size() - 1).getStatus());
	}

	/**
	 * 任务（可已完成）所在实例中等待在nodeId的执行继续
	 */
	private void trigger(String taskId, String nodeId, String opinion) {
		// The task may already have completed, so the instance is resolved from the task id
		// instead of the runtime task.
		BpmInstPo inst = bpmInstProvider.getInstByTask(taskId);
		// Expects exactly one execution waiting at nodeId; with none, singleResult is null and
		// getId fails.
		String executionId = runtimeService.createExecutionQuery().processInstanceId(inst.getBpmnInstId()).activityId(nodeId).singleResult().getId();
		approve(inst, taskId, nodeId, NodeStatus.TRIGGER.getKey(), opinion);
		runtimeService.trigger(executionId);
	}

	private void endProcess(String taskId, String endReason) {
		Task task = getTask(taskId);
		BpmInstPo inst = getInst(task);
		// The approval is written before the instance is deleted, because recording it reads the
		// task's execution variables.
		approve(task, inst, NodeStatus.END.getKey(), endReason);
		runtimeService.deleteProcessInstance(task.getProcessInstanceId(), endReason);
		inst.setStatus(ProcInstStatus.MANUAL_END.getKey());
		inst.setEndTime(new Date());
	}

	private APIResult<Void> act(BpmActionAgreeVo vo, TaskActionType action) {
		// Overwrites whatever action name the caller sent.
		vo.setActionName(action.getKey());
		act(vo);
		return new APIResult<>();
	}

	private APIResult<Void> actBatch(Object batchVo, String taskIds) {
		// Shared fields are copied into a fresh request for each task id. An exception on one id
		// leaves the ids after it unprocessed.
		for (String taskId : taskIds.split(",")) {
			BpmActionAgreeVo vo = new BpmActionAgreeVo();
			BeanUtils.copyProperties(batchVo, vo);
			vo.setTaskId(taskId);
			act(vo);
		}
		return new APIResult<>();
	}

	private BpmActionAgreeVo toActionVo(APIRequest apiRequest) {
		Map<String, Object> parameters = new HashMap<>(apiRequest.toMap());
		// variableMap arrives as a JSON string and is parsed to a map before the parameters are
		// converted by name.
		if (parameters.get("variableMap") != null) {
			parameters.put("variableMap", JsonUtil.fromJson((String) parameters.get("variableMap"), Map.class));
		}
		return JsonUtil.convert(parameters, BpmActionAgreeVo.class);
	}

	private <T> APIResult<T> async(String method, Object... args) {
		// The target is named as "bpmTaskProvider." plus the method name and is passed the
		// original arguments.
		return bpmExecErrProvider.execAsync("bpmTaskProvider." + method, args);
	}

	public APIResult<APIPageList<BpmTaskPo>> query(APIRequest apiRequest) {
		// Lists every runtime task, not only the current user's, and pages them in memory.
		return new APIResult<>(APIPageList.of(toTaskPos(taskService.createTaskQuery().orderByTaskCreateTime().desc().list()), apiRequest));
	}

	public APIResult<BpmTaskPo> get(String id) {
		return new APIResult<>(toTaskPo(getTask(id)));
	}

	public APIResult<Void> remove(String[] ids) {
		for (String id : ids) {
			Task task = getTask(id);
			// Each task's activity is moved to the first end event of the main process, with no
			// approval record. A process with no end event fails on get(0).
			moveTo(task, getBpmnModel(task).getMainProcess().findFlowElementsOfType(EndEvent.class, false).get(0).getId());
		}
		return new APIResult<>();
	}

	private Map<String, Object> dialog(Task task) {
		return MapUtil.of("task", toTaskPo(task), "inst", getInst(task));
	}

	public APIResult<Map<String, Object>> doNext(String taskId) {
		Map<String, Object> dialog = dialog(getTask(taskId));
		// Adds the form key from the definition and the instance data to the dialog map.
		dialog.putAll(getFormData(taskId, taskId).getData());
		return new APIResult<>(dialog);
	}

	public APIResult<Map<String, Object>> toStart(String taskId) {
		return doNext(taskId);
	}

	public APIResult<Map<String, Object>> getFormData(String taskId, String formTaskId) {
		BpmInstPo inst = getInst(getTask(taskId));
		return new APIResult<>(MapUtil.of("formKey", bpmDefinitionProvider.getDefine(inst.getProcDefId()).getFormKey(), "data", BpmInstProvider.readData(inst)));
	}

	public APIResult<Void> completeBatch(APIRequest apiRequest) {
		BpmActionAgreeVo vo = toActionVo(apiRequest);
		// The taskIds parameter wins; the request's own taskId is the fallback.
		return actBatch(vo, Objects.requireNonNullElse(apiRequest.getParameter("taskIds"), vo.getTaskId()));
	}

	public APIResult<Void> completeBatchAsync(APIRequest apiRequest) {
		return async("completeBatch", apiRequest);
	}

	public APIResult<Void> complete(APIRequest apiRequest) {
		act(toActionVo(apiRequest));
		return new APIResult<>();
	}

	public APIResult<Void> completeAsync(APIRequest apiRequest) {
		return async("complete", apiRequest);
	}

	public APIResult<Void> agreeBatch(BpmActionAgreeBatchVo vo) {
		return actBatch(vo, vo.getTaskIds());
	}

	public APIResult<Void> agreeBatchAsync(BpmActionAgreeBatchVo vo) {
		return async("agreeBatch", vo);
	}

	public APIResult<Void> agree(BpmActionAgreeVo vo) {
		act(vo);
		return new APIResult<>();
	}

	public APIResult<Void> agreeAsync(BpmActionAgreeVo vo) {
		return async("agree", vo);
	}

	public APIResult<Void> save(BpmActionSaveVo vo) {
		saveData(getTask(vo.getTaskId()), vo);
		return new APIResult<>();
	}

	public APIResult<Void> saveAsync(BpmActionSaveVo vo) {
		return async("save", vo);
	}

	public APIResult<Void> revoke(BpmActionRevokeVo vo) {
		return act(vo, TaskActionType.REVOKE);
	}

	public APIResult<Void> revokeAsync(BpmActionRevokeVo vo) {
		return async("revoke", vo);
	}

	public APIResult<Void> oppose(BpmActionOpposeVo vo) {
		return act(vo, TaskActionType.OPPOSE);
	}

	public APIResult<Void> opposeAsync(BpmActionOpposeVo vo) {
		return async("oppose", vo);
	}

	public APIResult<Void> opposeBatch(BpmActionOpposeBatchVo vo) {
		// The action name is set on the batch request so that every per-task copy carries it.
		vo.setActionName(TaskActionType.OPPOSE.getKey());
		return actBatch(vo, vo.getTaskIds());
	}

	public APIResult<Void> opposeBatchAsync(BpmActionOpposeBatchVo vo) {
		return async("opposeBatch", vo);
	}

	public APIResult<Void> abandon(BpmActionAbandonVo vo) {
		return act(vo, TaskActionType.ABANDON);
	}

	public APIResult<Void> abandonAsync(BpmActionAbandonVo vo) {
		return async("abandon", vo);
	}

	public APIResult<Void> trigger(BpmActionTriggerVo vo) {
		trigger(vo.getTaskId(), vo.getNodeId(), vo.getOpinion());
		return new APIResult<>();
	}

	public APIResult<Void> triggerAsync(BpmActionTriggerVo vo) {
		return async("trigger", vo);
	}

	public APIResult<Void> reject(BpmActionRejectVo vo) {
		return act(vo, TaskActionType.REJECT);
	}

	public APIResult<Void> rejectAsync(BpmActionRejectVo vo) {
		return async("reject", vo);
	}

	public APIResult<Void> rejectToStarter(BpmActionRejectStarterVo vo) {
		return act(vo, TaskActionType.REJECT_TO_START);
	}

	public APIResult<Void> rejectToStarterAsync(BpmActionRejectStarterVo vo) {
		return async("rejectToStarter", vo);
	}

	public APIResult<Void> rejectToPrevious(BpmActionRejectPreviousVo vo) {
		return act(vo, TaskActionType.REJECT_TO_PREVIOUS);
	}

	public APIResult<Void> rejectToPreviousAsync(BpmActionRejectPreviousVo vo) {
		return async("rejectToPrevious", vo);
	}

	public APIResult<Map<String, Object>> toAgreeDialog(String taskIds, String actionName) {
		List<Task> tasks = Arrays.stream(taskIds.split(",")).map(this::getTask).toList();
		List<Map<String, Object>> nextNodes = new ArrayList<>();
		// Next nodes come from the first task's node only. A target that is not a user task is
		// described with an empty UserTask, so its assignee and candidates come back blank.
		for (SequenceFlow flow : getNode(getBpmnModel(tasks.get(0)), tasks.get(0).getTaskDefinitionKey()).getOutgoingFlows()) {
			FlowElement target = flow.getTargetFlowElement();
			UserTask userTask = target instanceof UserTask next ? next : new UserTask();
			nextNodes.add(MapUtil.of("node", toNodeDefine(target), "assignee", userTask.getAssignee(), "candidateUsers",
					userTask.getCandidateUsers(), "candidateGroups", userTask.getCandidateGroups()));
		}
		return new APIResult<>(MapUtil.of("tasks", toTaskPos(tasks), "actionName", actionName, "nextNodes", nextNodes));
	}

	public APIResult<Map<String, Object>> toAgree(String taskIds, String actionName) {
		return toAgreeDialog(taskIds, actionName);
	}

	public APIResult<Map<String, Object>> toRejectStarter(String taskId) {
		Map<String, Object> dialog = dialog(getTask(taskId));
		BpmInstPo inst = (BpmInstPo) dialog.get("inst");
		dialog.put("node", toNodeDefine(firstUserTask(bpmDefinitionProvider.getBpmnModel(inst.getProcDefId()))));
		dialog.put("starter", orgService.getUser(inst.getCreateBy()));
		return new APIResult<>(dialog);
	}

	public APIResult<Map<String, Object>> toReject(String taskId) {
		Task task = getTask(taskId);
		Map<String, Object> dialog = dialog(task);
		// Offers every upstream user task as a reject target.
		dialog.put("nodes", previousUserTasks(getNode(getBpmnModel(task), task.getTaskDefinitionKey())).stream().map(BpmNodeDefProvider::toNodeDefine).toList());
		return new APIResult<>(dialog);
	}

	public APIResult<Map<String, Object>> toRejectToPrevious(String taskId) {
		Task task = getTask(taskId);
		Map<String, Object> dialog = dialog(task);
		BpmInstPo inst = (BpmInstPo) dialog.get("inst");
		dialog.put("node", toNodeDefine(previousNode(inst, task)));
		return new APIResult<>(dialog);
	}

	public APIResult<Map<String, Object>> toRejectToStart(String taskId) {
		return toRejectStarter(taskId);
	}

	public APIResult<Map<String, Object>> toAddSignTask(String taskId) {
		Task task = getTask(taskId);
		Map<String, Object> dialog = dialog(task);
		// Lists the assignees of the node's current tasks in this instance; unassigned tasks are
		// skipped.
		dialog.put("users", taskService.createTaskQuery().processInstanceId(task.getProcessInstanceId()).taskDefinitionKey(task.getTaskDefinitionKey())
				.list().stream().map(Task::getAssignee).filter(Objects::nonNull).map(orgService::getUser).toList());
		return new APIResult<>(dialog);
	}

	public APIResult<Map<String, Object>> toEndProcess(String taskId) {
		return new APIResult<>(dialog(getTask(taskId)));
	}

	public APIResult<Void> doEndProcess(String taskId, String messageType, String endReason) {
		endProcess(taskId, endReason);
		return new APIResult<>();
	}

	public APIResult<Void> doEndProcess(EndProcessVo vo) {
		// Each id ends its whole instance, so a second id from the same instance then fails in
		// getTask.
		Arrays.stream(vo.getTaskIds().split(",")).forEach(taskId -> endProcess(taskId, vo.getEndReason()));
		return new APIResult<>();
	}

	public APIResult<Map<String, Object>> flowImage(String taskId) {
		return new APIResult<>(bpmInstProvider.flowImage(bpmInstProvider.getInstByTask(taskId)));
	}

	public APIResult<Map<String, Object>> nodeApproval(String taskId, String instId, String bizKey, String nodeId) {
		// The instance is found by task id, else by instance id, else by business key. The
		// approvals returned are those on nodeId, oldest first.
		BpmInstPo inst = taskId != null ? bpmInstProvider.getInstByTask(taskId)
				: instId != null ? bpmInstProvider.getInst(instId) : bpmInstProvider.getInstByBizKey(null, bizKey);
		return new APIResult<>(MapUtil.of("approvals",
				bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId()).stream().filter(a -> nodeId.equals(a.getNodeId())).toList()));
	}

	public APIResult<Map<String, Object>> nodeExecutor(String instId, String nodeId, String approvalId) {
		Set<String> userIds = new LinkedHashSet<>();
		// A non-empty approvalId yields only that approval's auditor. Otherwise the users and
		// group members linked to the node's current tasks are collected, and ids with no user are
		// dropped at the end.
		if (!approvalId.isEmpty()) {
			userIds.add(bpmApproveDao.findById(approvalId).orElseThrow(() -> new IllegalArgumentException("审批记录不存在：" + approvalId)).getAuditor());
		} else {
			for (Task task : taskService.createTaskQuery().processInstanceId(bpmInstProvider.getInst(instId).getBpmnInstId()).taskDefinitionKey(nodeId)
					.list()) {
				taskService.getIdentityLinksForTask(task.getId()).forEach(link -> {
					userIds.add(link.getUserId());
					userIds.addAll(orgService.getPartyUserIds(link.getGroupId()));
				});
			}
		}
		return new APIResult<>(MapUtil.of("executors", userIds.stream().map(orgService::getUser).filter(Objects::nonNull).toList()));
	}

	/**
	 * 任务的转办记录（未保存），原执行人为owner
	 */
	public BpmTaskChangePo newChange(String taskId) {
		Task task = getTask(taskId);
		BpmTaskChangePo change = new BpmTaskChangePo();
		change.setTaskId(taskId);
		change.setTaskName(task.getName());
		change.setProcInstId(getInst(task).getId());
		change.setOwnerId(task.getAssignee());
		// Running records are the ones pendingTasks returns under the shift kind.
		change.setStatus("running");
		return change;
	}

	public APIResult<Void> assignee(String[] taskIds, String[] userIds) {
		for (String taskId : taskIds) {
			BpmTaskChangePo change = newChange(taskId);
			// Executor ids are joined with commas, the form that pendingTasks and the change
			// queries split on.
			change.setExecutorId(String.join(",", userIds));
			bpmTaskChangeDao.save(change);
			// A single user becomes the assignee. With several, the assignee is cleared and each
			// user becomes a candidate, so u1 and u2 give an unassigned task with two candidate
			// links.
			taskService.setAssignee(taskId, userIds.length == 1 ? userIds[0] : null);
			if (userIds.length > 1) {
				Arrays.stream(userIds).forEach(userId -> taskService.addCandidateUser(taskId, userId));
			}
		}
		return new APIResult<>();
	}

	public APIResult<Void> lock(String taskId) {
		// The engine rejects a claim on a task already held by another user.
		taskService.claim(getTask(taskId).getId(), getCurrentUserId());
		return new APIResult<>();
	}

	public APIResult<Void> unlock(String taskId) {
		taskService.unclaim(getTask(taskId).getId());
		return new APIResult<>();
	}

	private APIResult<Void> setSuspended(String taskIds, boolean suspend) {
		for (String taskId : taskIds.split(",")) {
			Task task = getTask(taskId);
			// Tasks already in the requested state are skipped. Suspension covers the whole
			// instance, so a second task of an instance already handled is skipped.
			if (task.isSuspended() == suspend) {
				continue;
			}
			if (suspend) {
				runtimeService.suspendProcessInstanceById(task.getProcessInstanceId());
			} else {
				runtimeService.activateProcessInstanceById(task.getProcessInstanceId());
			}
			// The stored instance is updated to match the engine's new state.
			bpmInstProvider.followSuspended(getInst(task), suspend);
		}
		return new APIResult<>();
	}

	public APIResult<Void> suspendProcess(String taskId) {
		return batchSuspendProcess(taskId);
	}

	public APIResult<Void> recoverProcess(String taskId) {
		return batchRecoverProcess(taskId);
	}

	public APIResult<Void> batchSuspendProcess(String taskIds) {
		return setSuspended(taskIds, true);
	}

	public APIResult<Void> batchRecoverProcess(String taskIds) {
		return setSuspended(taskIds, false);
	}

	private APIResult<Void> agreeByData(String dataId, String data, String opinion, String destination) {
		BpmInstPo inst = bpmInstProvider.getInstByBizKey(null, dataId);
		// Takes the current user's first pending task in the instance with that business key. The
		// action name is left unset, so act completes the task or jumps to the destination.
		BpmTaskPo task = pendingTasks(getCurrentUserId(), null).stream().filter(t -> inst.getId().equals(t.getProcInstId())).findFirst()
				.orElseThrow(() -> new IllegalStateException("当前用户在该业务数据的流程中没有待办任务：" + dataId));
		BpmActionAgreeVo vo = new BpmActionAgreeVo();
		vo.setTaskId(task.getId());
		vo.setData(data);
		vo.setOpinion(opinion);
		vo.setDestination(destination);
		act(vo);
		return new APIResult<>();
	}

	public APIResult<Void> agreeData(BpmTaskAgreeDataVo vo) {
		return agreeByData(vo.getDataId(), vo.getData(), vo.getOpinion(), null);
	}

	public APIResult<Void> agreeToDestNodeByData(BpmAgreeToDestNodeVo bpmAgreeToDestNodeVo) {
		return agreeByData(bpmAgreeToDestNodeVo.getDataId(), bpmAgreeToDestNodeVo.getData(), null, bpmAgreeToDestNodeVo.getNodeId());
	}

	public APIResult<Void> agreeToDestNodeByDataAsync(BpmAgreeToDestNodeVo bpmAgreeToDestNodeVo) {
		return async("agreeToDestNodeByData", bpmAgreeToDestNodeVo);
	}

	public APIResult<APIPageList<BpmTaskPo>> queryByUserId(APIRequest apiRequest) {
		// Returns pending tasks of every kind for the userId parameter, paged in memory.
		return new APIResult<>(APIPageList.of(pendingTasks(apiRequest.getParameter("userId"), null), apiRequest));
	}
}
