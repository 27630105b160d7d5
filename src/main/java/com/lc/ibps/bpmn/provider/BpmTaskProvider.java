package com.lc.ibps.bpmn.provider;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.IBpmTaskService;
import com.lc.ibps.bpmn.api.IBpmTaskServiceSpec;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.constant.TaskActionType;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.model.BpmTaskVo;
import com.lc.ibps.bpmn.vo.BpmActionAbandonVo;
import com.lc.ibps.bpmn.vo.BpmActionAgreeBatchVo;
import com.lc.ibps.bpmn.vo.BpmActionAgreeVo;
import com.lc.ibps.bpmn.vo.BpmActionOpposeBatchVo;
import com.lc.ibps.bpmn.vo.BpmActionOpposeVo;
import com.lc.ibps.bpmn.vo.BpmActionRejectPreviousVo;
import com.lc.ibps.bpmn.vo.BpmActionRejectStarterVo;
import com.lc.ibps.bpmn.vo.BpmActionRejectVo;
import com.lc.ibps.bpmn.vo.BpmActionRevokeVo;
import com.lc.ibps.bpmn.vo.BpmActionSaveVo;
import com.lc.ibps.bpmn.vo.BpmActionTriggerVo;
import com.lc.ibps.bpmn.vo.BpmAgreeToDestNodeVo;
import com.lc.ibps.bpmn.vo.BpmTaskAgreeDataVo;
import com.lc.ibps.bpmn.vo.EndProcessVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.util.JsonUtil;
import com.lc.ibps.org.OrgService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.EndEvent;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;
import org.flowable.engine.RepositoryService;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.TaskService;
import org.flowable.task.api.Task;
import org.flowable.task.api.TaskQuery;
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
	@Autowired
	private RepositoryService repositoryService;

	public Task getTask(String taskId) {
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task == null) {
			throw new IllegalArgumentException("任务不存在或已完成：" + taskId);
		}
		return task;
	}

	private BpmInstPo getInst(Task task) {
		return bpmInstDao.findByBpmnInstId(task.getProcessInstanceId());
	}

	/**
	 * 由引擎的任务生成任务记录（含流程发起人）
	 */
	public BpmTaskVo toTaskPo(Task task) {
		BpmInstPo inst = getInst(task);
		BpmTaskVo po = new BpmTaskVo();
		po.setId(task.getId());
		po.setName(task.getName());
		po.setSubject(inst.getSubject());
		po.setProcInstId(inst.getId());
		po.setNodeId(task.getTaskDefinitionKey());
		po.setProcDefKey(inst.getProcDefKey());
		po.setAssigneeId(task.getAssignee());
		po.setStatus(task.isSuspended() ? ProcInstStatus.SUSPEND.getKey() : NodeStatus.PENDING.getKey());
		po.setCreateTime(task.getCreateTime());
		po.setCreateBy(inst.getCreateBy());
		return po;
	}

	private List<BpmTaskPo> toTaskPos(List<Task> tasks) {
		return tasks.stream().<BpmTaskPo>map(this::toTaskPo).collect(Collectors.toList());
	}

	/**
	 * 用户的待办任务；kind为空时为全部，否则为user、org、orgManager、role、position、group、assignee、shift之一
	 */
	public List<BpmTaskPo> pendingTasks(String userId, String kind) {
		if ("shift".equals(kind)) {
			return bpmTaskChangeDao.findAll().stream().filter(c -> "running".equals(c.getStatus()) && userId.equals(c.getExecutorId()))
					.map(BpmTaskChangePo::getTaskId).distinct().map(taskId -> taskService.createTaskQuery().taskId(taskId).singleResult()).filter(Objects::nonNull)
					.map(this::toTaskPo).collect(Collectors.toList());
		}
		TaskQuery query = taskService.createTaskQuery();
		if ("user".equals(kind)) {
			query.taskAssignee(userId);
		} else if ("assignee".equals(kind)) {
			query.taskCandidateUser(userId);
		} else if (kind != null) {
			List<String> parties = "orgManager".equals(kind) ? orgService.getManagedOrgIds(userId) : orgService.getPartyIds(userId, kind);
			if (parties.isEmpty()) {
				return new ArrayList<>();
			}
			query.taskCandidateGroupIn(parties);
		} else {
			query.or().taskAssignee(userId).taskCandidateUser(userId);
			List<String> parties = orgService.getPartyIds(userId, null);
			if (!parties.isEmpty()) {
				query.taskCandidateGroupIn(parties);
			}
			query.endOr();
		}
		return toTaskPos(query.orderByTaskCreateTime().desc().list());
	}

	/**
	 * 执行任务动作：保存数据、变量与下一步执行人，写审批记录，再按动作完成任务或跳转
	 */
	private void act(BpmActionAgreeVo vo) {
		String action = vo.getActionName();
		if (TaskActionType.REVOKE.getKey().equals(action)) {
			revoke(vo.getTaskId());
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
		if (TaskActionType.REJECT_TO_START.getKey().equals(action)) {
			destination = BpmNodeDefProvider.firstUserTask(bpmDefinitionProvider.getBpmnModel(inst.getProcDefId())).getId();
		} else if (TaskActionType.REJECT_TO_PREVIOUS.getKey().equals(action)) {
			destination = previousNode(inst, task);
		} else if (TaskActionType.REJECT.getKey().equals(action) && destination == null) {
			throw new IllegalArgumentException("驳回的目标节点不能为空");
		}
		approve(task, inst, TaskActionType.CUSTOM.getKey().equals(action) ? NodeStatus.AGREE.getKey() : action, vo.getOpinion());
		if (destination == null) {
			taskService.complete(task.getId());
		} else {
			moveTo(task, destination);
		}
	}

	/**
	 * 表单数据存入实例，变量存为流程变量，nodeUsers决定下一步执行人
	 */
	private BpmInstPo saveData(Task task, BpmActionSaveVo vo) {
		BpmInstPo inst = getInst(task);
		if (vo.getData() != null) {
			inst.setData(vo.getData());
		}
		if (vo.getVariableMap() != null) {
			taskService.setVariables(task.getId(), vo.getVariableMap());
		}
		if (vo instanceof BpmActionAgreeVo && ((BpmActionAgreeVo) vo).getNodeUsers() != null) {
			runtimeService.setVariable(task.getProcessInstanceId(), "nodeUsers", ((BpmActionAgreeVo) vo).getNodeUsers());
		}
		return inst;
	}

	private void approve(Task task, BpmInstPo inst, String status, String opinion) {
		BpmApprovePo approve = new BpmApprovePo();
		approve.setProcInstId(inst.getId());
		approve.setTaskId(task.getId());
		approve.setTaskName(task.getName());
		approve.setNodeId(task.getTaskDefinitionKey());
		approve.setAuditor(OrgService.getCurrentUserId());
		approve.setStatus(status);
		approve.setOpinion(opinion);
		// 会签节点同一轮的任务共用多实例的根执行
		boolean sign = task.getExecutionId() != null && runtimeService.getVariableLocal(task.getExecutionId(), "loopCounter") != null;
		approve.setBatch(sign ? runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult().getParentId() : task.getId());
		bpmApproveDao.save(approve);
	}

	private void moveTo(Task task, String nodeId) {
		runtimeService.createChangeActivityStateBuilder().processInstanceId(task.getProcessInstanceId())
				.moveActivityIdTo(task.getTaskDefinitionKey(), nodeId).changeState();
	}

	/**
	 * 实例在本任务节点之前最近一条审批记录的节点
	 */
	private String previousNode(BpmInstPo inst, Task task) {
		List<BpmApprovePo> approvals = bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId());
		for (int i = approvals.size() - 1; i >= 0; i--) {
			if (!approvals.get(i).getNodeId().equals(task.getTaskDefinitionKey())) {
				return approvals.get(i).getNodeId();
			}
		}
		throw new IllegalStateException("没有上一步节点");
	}

	/**
	 * 撤回：最后处理人退回其节点；尚无审批记录时发起人撤回整个实例
	 */
	private void revoke(String taskId) {
		Task task = getTask(taskId);
		BpmInstPo inst = getInst(task);
		List<BpmApprovePo> approvals = bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId());
		String userId = OrgService.getCurrentUserId();
		if (approvals.isEmpty() && userId.equals(inst.getCreateBy())) {
			runtimeService.deleteProcessInstance(inst.getBpmnInstId(), ProcInstStatus.REVOKE.getKey());
			inst.setStatus(ProcInstStatus.REVOKE.getKey());
		} else if (!approvals.isEmpty() && userId.equals(approvals.get(approvals.size() - 1).getAuditor())) {
			approve(task, inst, NodeStatus.REVOKE.getKey(), null);
			moveTo(task, approvals.get(approvals.size() - 1).getNodeId());
		} else {
			throw new IllegalStateException("不能撤回：不是最后处理人，或之后已有人处理");
		}
	}

	/**
	 * 任务（可已完成）所在实例中等待在nodeId的执行继续
	 */
	private void trigger(String taskId, String nodeId, String opinion) {
		BpmInstPo inst = bpmInstProvider.getInstByTask(taskId);
		String executionId = runtimeService.createExecutionQuery().processInstanceId(inst.getBpmnInstId()).activityId(nodeId).singleResult().getId();
		BpmApprovePo approve = new BpmApprovePo();
		approve.setProcInstId(inst.getId());
		approve.setTaskId(taskId);
		approve.setNodeId(nodeId);
		approve.setAuditor(OrgService.getCurrentUserId());
		approve.setStatus(NodeStatus.TRIGGER.getKey());
		approve.setOpinion(opinion);
		bpmApproveDao.save(approve);
		runtimeService.trigger(executionId);
	}

	private void endProcess(String taskId, String endReason) {
		Task task = getTask(taskId);
		BpmInstPo inst = getInst(task);
		approve(task, inst, NodeStatus.END.getKey(), endReason);
		runtimeService.deleteProcessInstance(task.getProcessInstanceId(), endReason);
		inst.setStatus(ProcInstStatus.MANUAL_END.getKey());
		inst.setEndTime(new Date());
	}

	private <T extends BpmActionAgreeVo> APIResult<Void> act(T vo, TaskActionType action) {
		vo.setActionName(action.getKey());
		act(vo);
		return new APIResult<>();
	}

	/**
	 * 逐个执行批量请求中逗号分隔的任务
	 */
	private APIResult<Void> actBatch(Object batchVo, String taskIds) {
		for (String taskId : taskIds.split(",")) {
			BpmActionAgreeVo vo = new BpmActionAgreeVo();
			BeanUtils.copyProperties(batchVo, vo);
			vo.setTaskId(taskId);
			act(vo);
		}
		return new APIResult<>();
	}

	private BpmActionTriggerVo toActionVo(APIRequest apiRequest) {
		Map<String, Object> parameters = new HashMap<>();
		apiRequest.getParameters().forEach(p -> parameters.put(p.getKey(), p.getValue()));
		if (parameters.get("variableMap") != null) {
			parameters.put("variableMap", JsonUtil.fromJson((String) parameters.get("variableMap"), Map.class));
		}
		BpmActionTriggerVo vo = JsonUtil.fromJson(JsonUtil.readTree(JsonUtil.toJson(parameters)), BpmActionTriggerVo.class);
		if (vo.getNodeId() != null) {
			vo.setDestination(vo.getNodeId());
		}
		return vo;
	}

	@Override
	public APIResult<APIPageList<BpmTaskPo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(toTaskPos(taskService.createTaskQuery().orderByTaskCreateTime().desc().list()), apiRequest));
	}

	@Override
	public APIResult<BpmTaskPo> get(String id) {
		return new APIResult<>(toTaskPo(getTask(id)));
	}

	/**
	 * 任务所在路径移到流程的结束事件
	 */
	@Override
	public APIResult<Void> remove(String[] ids) {
		for (String id : ids) {
			Task task = getTask(id);
			BpmnModel model = repositoryService.getBpmnModel(task.getProcessDefinitionId());
			moveTo(task, model.getMainProcess().findFlowElementsOfType(EndEvent.class, false).get(0).getId());
		}
		return new APIResult<>();
	}

	private Map<String, Object> dialog(String taskId) {
		Task task = getTask(taskId);
		Map<String, Object> dialog = new HashMap<>();
		dialog.put("task", toTaskPo(task));
		dialog.put("inst", getInst(task));
		return dialog;
	}

	@Override
	public APIResult<Map<String, Object>> doNext(String taskId) {
		Map<String, Object> dialog = dialog(taskId);
		dialog.putAll(getFormData(taskId, taskId).getData());
		return new APIResult<>(dialog);
	}

	@Override
	public APIResult<Map<String, Object>> toStart(String taskId) {
		return doNext(taskId);
	}

	@Override
	public APIResult<Map<String, Object>> getFormData(String taskId, String formTaskId) {
		BpmInstPo inst = getInst(getTask(taskId));
		Map<String, Object> form = new HashMap<>();
		form.put("formKey", bpmDefinitionProvider.getDefine(inst.getProcDefId()).getFormKey());
		form.put("data", BpmInstProvider.readData(inst));
		return new APIResult<>(form);
	}

	@Override
	public APIResult<Void> completeBatch(APIRequest apiRequest) {
		BpmActionTriggerVo vo = toActionVo(apiRequest);
		return actBatch(vo, Objects.requireNonNullElse(apiRequest.getParameter("taskIds"), vo.getTaskId()));
	}

	@Override
	public APIResult<Void> completeBatchAsync(APIRequest apiRequest) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.completeBatch", apiRequest);
	}

	@Override
	public APIResult<Void> complete(APIRequest apiRequest) {
		act(toActionVo(apiRequest));
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> completeAsync(APIRequest apiRequest) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.complete", apiRequest);
	}

	@Override
	public APIResult<Void> agreeBatch(BpmActionAgreeBatchVo vo) {
		return actBatch(vo, vo.getTaskIds());
	}

	@Override
	public APIResult<Void> agreeBatchAsync(BpmActionAgreeBatchVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.agreeBatch", vo);
	}

	@Override
	public APIResult<Void> agree(BpmActionAgreeVo vo) {
		act(vo);
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> agreeAsync(BpmActionAgreeVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.agree", vo);
	}

	@Override
	public APIResult<Void> save(BpmActionSaveVo vo) {
		saveData(getTask(vo.getTaskId()), vo);
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> saveAsync(BpmActionSaveVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.save", vo);
	}

	@Override
	public APIResult<Void> revoke(BpmActionRevokeVo vo) {
		return act(vo, TaskActionType.REVOKE);
	}

	@Override
	public APIResult<Void> revokeAsync(BpmActionRevokeVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.revoke", vo);
	}

	@Override
	public APIResult<Void> oppose(BpmActionOpposeVo vo) {
		return act(vo, TaskActionType.OPPOSE);
	}

	@Override
	public APIResult<Void> opposeAsync(BpmActionOpposeVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.oppose", vo);
	}

	@Override
	public APIResult<Void> opposeBatch(BpmActionOpposeBatchVo vo) {
		vo.setActionName(TaskActionType.OPPOSE.getKey());
		return actBatch(vo, vo.getTaskIds());
	}

	@Override
	public APIResult<Void> opposeBatchAsync(BpmActionOpposeBatchVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.opposeBatch", vo);
	}

	@Override
	public APIResult<Void> abandon(BpmActionAbandonVo vo) {
		return act(vo, TaskActionType.ABANDON);
	}

	@Override
	public APIResult<Void> abandonAsync(BpmActionAbandonVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.abandon", vo);
	}

	@Override
	public APIResult<Void> trigger(BpmActionTriggerVo vo) {
		trigger(vo.getTaskId(), vo.getNodeId(), vo.getOpinion());
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> triggerAsync(BpmActionTriggerVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.trigger", vo);
	}

	@Override
	public APIResult<Void> reject(BpmActionRejectVo vo) {
		return act(vo, TaskActionType.REJECT);
	}

	@Override
	public APIResult<Void> rejectAsync(BpmActionRejectVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.reject", vo);
	}

	@Override
	public APIResult<Void> rejectToStarter(BpmActionRejectStarterVo vo) {
		return act(vo, TaskActionType.REJECT_TO_START);
	}

	@Override
	public APIResult<Void> rejectToStarterAsync(BpmActionRejectStarterVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.rejectToStarter", vo);
	}

	@Override
	public APIResult<Void> rejectToPrevious(BpmActionRejectPreviousVo vo) {
		return act(vo, TaskActionType.REJECT_TO_PREVIOUS);
	}

	@Override
	public APIResult<Void> rejectToPreviousAsync(BpmActionRejectPreviousVo vo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.rejectToPrevious", vo);
	}

	/**
	 * 任务、动作，以及下一步节点和其候选执行人
	 */
	@Override
	public APIResult<Map<String, Object>> toAgreeDialog(String taskIds, String actionName) {
		List<Task> tasks = Arrays.stream(taskIds.split(",")).map(this::getTask).collect(Collectors.toList());
		BpmnModel model = repositoryService.getBpmnModel(tasks.get(0).getProcessDefinitionId());
		List<Map<String, Object>> nextNodes = new ArrayList<>();
		for (SequenceFlow flow : BpmNodeDefProvider.getNode(model, tasks.get(0).getTaskDefinitionKey()).getOutgoingFlows()) {
			FlowElement target = flow.getTargetFlowElement();
			Map<String, Object> node = new HashMap<>();
			node.put("node", BpmNodeDefProvider.toNodeDefine(target));
			if (target instanceof UserTask) {
				node.put("assignee", ((UserTask) target).getAssignee());
				node.put("candidateUsers", ((UserTask) target).getCandidateUsers());
				node.put("candidateGroups", ((UserTask) target).getCandidateGroups());
			}
			nextNodes.add(node);
		}
		Map<String, Object> dialog = new HashMap<>();
		dialog.put("tasks", toTaskPos(tasks));
		dialog.put("actionName", actionName);
		dialog.put("nextNodes", nextNodes);
		return new APIResult<>(dialog);
	}

	@Override
	public APIResult<Map<String, Object>> toAgree(String taskIds, String actionName) {
		return toAgreeDialog(taskIds, actionName);
	}

	@Override
	public APIResult<Map<String, Object>> toRejectStarter(String taskId) {
		Map<String, Object> dialog = dialog(taskId);
		BpmInstPo inst = (BpmInstPo) dialog.get("inst");
		dialog.put("node", BpmNodeDefProvider.toNodeDefine(BpmNodeDefProvider.firstUserTask(bpmDefinitionProvider.getBpmnModel(inst.getProcDefId()))));
		dialog.put("starter", orgService.getUser(inst.getCreateBy()));
		return new APIResult<>(dialog);
	}

	/**
	 * 已经过的用户任务节点
	 */
	@Override
	public APIResult<Map<String, Object>> toReject(String taskId) {
		Map<String, Object> dialog = dialog(taskId);
		BpmInstPo inst = (BpmInstPo) dialog.get("inst");
		BpmnModel model = bpmDefinitionProvider.getBpmnModel(inst.getProcDefId());
		Set<String> nodeIds = bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId()).stream().map(BpmApprovePo::getNodeId)
				.collect(Collectors.toCollection(LinkedHashSet::new));
		dialog.put("nodes", nodeIds.stream().map(nodeId -> model.getMainProcess().getFlowElement(nodeId, true)).filter(node -> node instanceof UserTask)
				.map(BpmNodeDefProvider::toNodeDefine).collect(Collectors.toList()));
		return new APIResult<>(dialog);
	}

	@Override
	public APIResult<Map<String, Object>> toRejectToPrevious(String taskId) {
		Map<String, Object> dialog = dialog(taskId);
		BpmInstPo inst = (BpmInstPo) dialog.get("inst");
		dialog.put("node", BpmNodeDefProvider.toNodeDefine(
				BpmNodeDefProvider.getNode(bpmDefinitionProvider.getBpmnModel(inst.getProcDefId()), previousNode(inst, getTask(taskId)))));
		return new APIResult<>(dialog);
	}

	@Override
	public APIResult<Map<String, Object>> toRejectToStart(String taskId) {
		return toRejectStarter(taskId);
	}

	@Override
	public APIResult<Map<String, Object>> toAddSignTask(String taskId) {
		Map<String, Object> dialog = dialog(taskId);
		Task task = getTask(taskId);
		dialog.put("users", taskService.createTaskQuery().processInstanceId(task.getProcessInstanceId()).taskDefinitionKey(task.getTaskDefinitionKey())
				.list().stream().map(Task::getAssignee).filter(Objects::nonNull).map(orgService::getUser).collect(Collectors.toList()));
		return new APIResult<>(dialog);
	}

	@Override
	public APIResult<Map<String, Object>> toEndProcess(String taskId) {
		return new APIResult<>(dialog(taskId));
	}

	@Override
	public APIResult<Void> doEndProcess(String taskId, String messageType, String endReason) {
		endProcess(taskId, endReason);
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> doEndProcess(EndProcessVo vo) {
		Arrays.stream(vo.getTaskIds().split(",")).forEach(taskId -> endProcess(taskId, vo.getEndReason()));
		return new APIResult<>();
	}

	@Override
	public APIResult<Map<String, Object>> flowImage(String taskId) {
		return new APIResult<>(bpmInstProvider.flowImage(bpmInstProvider.getInstByTask(taskId)));
	}

	@Override
	public APIResult<Map<String, Object>> nodeApproval(String taskId, String instId, String bizKey, String nodeId) {
		BpmInstPo inst = taskId != null ? bpmInstProvider.getInstByTask(taskId)
				: instId != null ? bpmInstProvider.getInst(instId) : bpmInstProvider.getInstByBizKey(null, bizKey);
		Map<String, Object> approval = new HashMap<>();
		approval.put("approvals", bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId()).stream().filter(a -> nodeId.equals(a.getNodeId()))
				.collect(Collectors.toList()));
		return new APIResult<>(approval);
	}

	/**
	 * 可处理节点待办任务的用户：执行人，或候选人（组织展开为用户）；指定审批记录时为其审批人
	 */
	@Override
	public APIResult<Map<String, Object>> nodeExecutor(String instId, String nodeId, String approvalId) {
		Set<String> userIds = new LinkedHashSet<>();
		if (!approvalId.isEmpty()) {
			userIds.add(bpmApproveDao.findById(approvalId).orElseThrow(() -> new IllegalArgumentException("审批记录不存在：" + approvalId)).getAuditor());
		} else {
			for (Task task : taskService.createTaskQuery().processInstanceId(bpmInstProvider.getInst(instId).getBpmnInstId()).taskDefinitionKey(nodeId)
					.list()) {
				if (task.getAssignee() != null) {
					userIds.add(task.getAssignee());
				} else {
					taskService.getIdentityLinksForTask(task.getId()).forEach(link -> {
						if (link.getUserId() != null) {
							userIds.add(link.getUserId());
						} else if (link.getGroupId() != null) {
							userIds.addAll(orgService.getPartyUserIds(link.getGroupId()));
						}
					});
				}
			}
		}
		Map<String, Object> executor = new HashMap<>();
		executor.put("executors", userIds.stream().map(orgService::getUser).filter(Objects::nonNull).collect(Collectors.toList()));
		return new APIResult<>(executor);
	}

	/**
	 * 指派：一人为执行人，多人为候选人；每个任务记一条转办记录
	 */
	@Override
	public APIResult<Void> assignee(String[] taskIds, String[] userIds) {
		for (String taskId : taskIds) {
			Task task = getTask(taskId);
			BpmTaskChangePo change = new BpmTaskChangePo();
			change.setTaskId(taskId);
			change.setTaskName(task.getName());
			change.setProcInstId(getInst(task).getId());
			change.setOwnerId(task.getAssignee());
			change.setExecutorId(String.join(",", userIds));
			change.setStatus("running");
			bpmTaskChangeDao.save(change);
			taskService.setAssignee(taskId, userIds.length == 1 ? userIds[0] : null);
			if (userIds.length > 1) {
				Arrays.stream(userIds).forEach(userId -> taskService.addCandidateUser(taskId, userId));
			}
		}
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> lock(String taskId) {
		taskService.claim(getTask(taskId).getId(), OrgService.getCurrentUserId());
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> unlock(String taskId) {
		taskService.unclaim(getTask(taskId).getId());
		return new APIResult<>();
	}

	private APIResult<Void> setSuspended(String taskIds, boolean suspend) {
		for (String taskId : taskIds.split(",")) {
			Task task = getTask(taskId);
			if (suspend) {
				runtimeService.suspendProcessInstanceById(task.getProcessInstanceId());
			} else {
				runtimeService.activateProcessInstanceById(task.getProcessInstanceId());
			}
			bpmInstProvider.followSuspended(getInst(task), suspend);
		}
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> suspendProcess(String taskId) {
		return setSuspended(taskId, true);
	}

	@Override
	public APIResult<Void> recoverProcess(String taskId) {
		return setSuspended(taskId, false);
	}

	@Override
	public APIResult<Void> batchSuspendProcess(String taskIds) {
		return setSuspended(taskIds, true);
	}

	@Override
	public APIResult<Void> batchRecoverProcess(String taskIds) {
		return setSuspended(taskIds, false);
	}

	/**
	 * 同意当前用户在业务主键为dataId的实例中的待办任务，可指定目标节点
	 */
	private APIResult<Void> agreeByData(String dataId, String data, String opinion, String destination) {
		BpmInstPo inst = bpmInstProvider.getInstByBizKey(null, dataId);
		BpmTaskPo task = pendingTasks(OrgService.getCurrentUserId(), null).stream().filter(t -> inst.getId().equals(t.getProcInstId())).findFirst()
				.orElseThrow(() -> new IllegalStateException("当前用户在该业务数据的流程中没有待办任务：" + dataId));
		BpmActionAgreeVo vo = new BpmActionAgreeVo();
		vo.setTaskId(task.getId());
		vo.setData(data);
		vo.setOpinion(opinion);
		vo.setDestination(destination);
		act(vo);
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> agreeData(BpmTaskAgreeDataVo vo) {
		return agreeByData(vo.getDataId(), vo.getData(), vo.getOpinion(), null);
	}

	@Override
	public APIResult<Void> agreeToDestNodeByData(BpmAgreeToDestNodeVo bpmAgreeToDestNodeVo) {
		return agreeByData(bpmAgreeToDestNodeVo.getDataId(), bpmAgreeToDestNodeVo.getData(), null, bpmAgreeToDestNodeVo.getNodeId());
	}

	@Override
	public APIResult<Void> agreeToDestNodeByDataAsync(BpmAgreeToDestNodeVo bpmAgreeToDestNodeVo) {
		return bpmExecErrProvider.execAsync("bpmTaskProvider.agreeToDestNodeByData", bpmAgreeToDestNodeVo);
	}

	@Override
	public APIResult<APIPageList<BpmTaskPo>> queryByUserId(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(pendingTasks(apiRequest.getParameter("userId"), null), apiRequest));
	}
}
