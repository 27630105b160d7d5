package com.lc.ibps.bpmn.provider;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.bpmn.api.IBpmInstService;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.model.FlowHistoryVo;
import com.lc.ibps.bpmn.vo.BusDataStartVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.util.JsonUtil;
import com.lc.ibps.org.OrgService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.GraphicInfo;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEventListener;
import org.flowable.common.engine.impl.identity.Authentication;
import org.flowable.engine.HistoryService;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.TaskService;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.task.api.history.HistoricTaskInstance;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程实例；实例记录经引擎事件跟随引擎（结束、调用子流程），任务创建时按nodeUsers指定执行人
 */
@RestController
@Transactional
public class BpmInstProvider implements IBpmInstService, FlowableEventListener {

	@Autowired
	private BpmInstDao bpmInstDao;
	@Autowired
	private BpmApproveDao bpmApproveDao;
	@Autowired
	private BpmDefinitionProvider bpmDefinitionProvider;
	@Autowired
	private BpmExecErrProvider bpmExecErrProvider;
	@Autowired
	private RuntimeService runtimeService;
	@Autowired
	private HistoryService historyService;
	@Autowired
	private TaskService taskService;

	@PostConstruct
	void init() {
		runtimeService.addEventListener(this, FlowableEngineEventType.TASK_CREATED, FlowableEngineEventType.PROCESS_STARTED,
				FlowableEngineEventType.PROCESS_COMPLETED);
	}

	@Override
	public void onEvent(FlowableEvent event) {
		Object entity = ((FlowableEntityEvent) event).getEntity();
		if (event.getType() == FlowableEngineEventType.TASK_CREATED) {
			assignNodeUsers((TaskEntity) entity);
			return;
		}
		ExecutionEntity execution = ((ExecutionEntity) entity).getProcessInstance();
		if (event.getType() == FlowableEngineEventType.PROCESS_COMPLETED) {
			BpmInstPo inst = bpmInstDao.findByBpmnInstId(execution.getProcessInstanceId());
			if (inst != null) {
				inst.setStatus(ProcInstStatus.END.getKey());
				inst.setEndTime(new Date());
			}
		} else if (execution.getSuperExecutionId() != null) {
			BpmInstPo parent = bpmInstDao.findByBpmnInstId(execution.getSuperExecution().getProcessInstanceId());
			BpmDefinePo def = bpmDefinitionProvider.getDefineByKey(execution.getProcessDefinitionKey());
			BpmInstPo sub = new BpmInstPo();
			sub.setSubject(def.getName());
			sub.setProcDefId(def.getId());
			sub.setProcDefKey(def.getDefKey());
			sub.setBizKey(parent.getBizKey());
			sub.setStatus(ProcInstStatus.RUNNING.getKey());
			sub.setCreateBy(parent.getCreateBy());
			sub.setBpmnInstId(execution.getId());
			sub.setParentInstId(parent.getId());
			bpmInstDao.save(sub);
		}
	}

	/**
	 * 按流程变量nodeUsers（[{nodeId, executors:[{id, type: employee|party}]}]）设置新任务的执行人
	 */
	private void assignNodeUsers(TaskEntity task) {
		Object nodeUsers = task.getVariable("nodeUsers");
		if (nodeUsers == null) {
			return;
		}
		for (JsonNode node : JsonUtil.readTree(nodeUsers.toString())) {
			if (node.path("nodeId").asText().equals(task.getTaskDefinitionKey())) {
				List<String> users = new ArrayList<>();
				List<String> parties = new ArrayList<>();
				node.path("executors").forEach(e -> ("party".equals(e.path("type").asText()) ? parties : users).add(e.path("id").asText()));
				if (users.size() == 1 && parties.isEmpty()) {
					task.setAssignee(users.get(0));
				} else {
					task.setAssignee(null);
					task.addCandidateUsers(users);
					task.addCandidateGroups(parties);
				}
			}
		}
	}

	@Override
	public boolean isFailOnException() {
		return true;
	}

	@Override
	public boolean isFireOnTransactionLifecycleEvent() {
		return false;
	}

	@Override
	public String getOnTransaction() {
		return null;
	}

	public BpmInstPo getInst(String id) {
		return bpmInstDao.findById(id).orElseThrow(() -> new IllegalArgumentException("流程实例不存在：" + id));
	}

	/**
	 * 任务（进行中或已完成）所在的流程实例
	 */
	public BpmInstPo getInstByTask(String taskId) {
		HistoricTaskInstance task = historyService.createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
		if (task == null) {
			throw new IllegalArgumentException("任务不存在：" + taskId);
		}
		return bpmInstDao.findByBpmnInstId(task.getProcessInstanceId());
	}

	public BpmInstPo getInstByBizKey(String defKey, String bizKey) {
		return bpmInstDao.findByBizKeyOrderByCreateTimeDesc(bizKey).stream().filter(inst -> defKey == null || defKey.equals(inst.getProcDefKey())).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("流程实例不存在：" + bizKey));
	}

	/**
	 * 流程实例的表单数据
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> readData(BpmInstPo inst) {
		return inst.getData() == null ? new HashMap<>() : JsonUtil.fromJson(inst.getData(), Map.class);
	}

	/**
	 * 挂起或激活后，实例状态跟随（运行中与挂起之间）
	 */
	public void followSuspended(BpmInstPo inst, boolean suspend) {
		if ((suspend ? ProcInstStatus.RUNNING : ProcInstStatus.SUSPEND).getKey().equals(inst.getStatus())) {
			inst.setStatus((suspend ? ProcInstStatus.SUSPEND : ProcInstStatus.RUNNING).getKey());
		}
	}

	/**
	 * 由请求参数保存草稿或启动：defId或defKey、proInstId、bizKey、subject、data、variableMap、nodeUsers；返回实例ID
	 */
	private String start(APIRequest request, boolean draft) {
		BpmDefinePo def = request.getParameter("defId") != null ? bpmDefinitionProvider.getDefine(request.getParameter("defId"))
				: bpmDefinitionProvider.getDefineByKey(request.getParameter("defKey"));
		BpmInstPo inst = request.getParameter("proInstId") == null ? new BpmInstPo() : getInst(request.getParameter("proInstId"));
		inst.setSubject(Objects.requireNonNullElse(request.getParameter("subject"), Objects.requireNonNullElse(inst.getSubject(), def.getName())));
		inst.setBizKey(Objects.requireNonNullElse(request.getParameter("bizKey"), Objects.requireNonNullElse(inst.getBizKey(), "")));
		inst.setData(Objects.requireNonNullElse(request.getParameter("data"), Objects.requireNonNullElse(inst.getData(), "{}")));
		inst.setProcDefId(def.getId());
		inst.setProcDefKey(def.getDefKey());
		inst.setCreateBy(OrgService.getCurrentUserId());
		if (draft) {
			inst.setStatus(ProcInstStatus.DRAFT.getKey());
			return bpmInstDao.save(inst).getId();
		}
		if (!IBpmDefine.STATE.DEPLOY.getKey().equals(def.getStatus())) {
			throw new IllegalStateException("流程定义未发布或已挂起：" + def.getDefKey());
		}
		inst.setStatus(ProcInstStatus.RUNNING.getKey());
		inst.setBpmnInstId(UUID.randomUUID().toString());
		inst = bpmInstDao.save(inst);
		Map<String, Object> variables = new HashMap<>();
		if (request.getParameter("variableMap") != null) {
			variables.putAll(JsonUtil.fromJson(request.getParameter("variableMap"), Map.class));
		}
		variables.put("starter", inst.getCreateBy());
		variables.put("bizKey", inst.getBizKey());
		variables.put("instId", inst.getId());
		variables.put("defKey", def.getDefKey());
		if (request.getParameter("nodeUsers") != null) {
			variables.put("nodeUsers", request.getParameter("nodeUsers"));
		}
		Authentication.setAuthenticatedUserId(inst.getCreateBy());
		try {
			runtimeService.createProcessInstanceBuilder().processDefinitionId(def.getActDefId()).predefineProcessInstanceId(inst.getBpmnInstId())
					.businessKey(inst.getBizKey()).name(inst.getSubject()).variables(variables).start();
		} finally {
			Authentication.setAuthenticatedUserId(null);
		}
		return inst.getId();
	}

	private APIResult<Void> withId(String id) {
		APIResult<Void> result = new APIResult<>();
		result.getVariables().put("id", id);
		return result;
	}

	@Override
	public APIResult<APIPageList<BpmInstPo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmInstDao.findAll(), apiRequest));
	}

	@Override
	public APIResult<BpmInstPo> get(String id) {
		return new APIResult<>(getInst(id));
	}

	@Override
	public APIResult<Void> saveDraft(APIRequest apiRequest) {
		return withId(start(apiRequest, true));
	}

	@Override
	public APIResult<Void> saveDraftAsync(APIRequest apiRequest) {
		return bpmExecErrProvider.execAsync("bpmInstProvider.saveDraft", apiRequest);
	}

	/**
	 * 删除实例：引擎的实例与历史、子实例、审批记录和实例记录
	 */
	@Override
	public APIResult<Void> remove(String[] instanceIds) {
		for (String id : instanceIds) {
			BpmInstPo inst = getInst(id);
			remove(bpmInstDao.findByParentInstId(id).stream().map(BpmInstPo::getId).toArray(String[]::new));
			if (runtimeService.createProcessInstanceQuery().processInstanceId(inst.getBpmnInstId()).count() > 0) {
				runtimeService.deleteProcessInstance(inst.getBpmnInstId(), "remove");
			}
			if (historyService.createHistoricProcessInstanceQuery().processInstanceId(inst.getBpmnInstId()).count() > 0) {
				historyService.deleteHistoricProcessInstance(inst.getBpmnInstId());
			}
			bpmApproveDao.deleteAll(bpmApproveDao.findByProcInstIdOrderByCreateTime(id));
			bpmInstDao.delete(inst);
		}
		return new APIResult<>();
	}

	@Override
	public APIResult<Map<String, Object>> toStart(String defId, String defKey, String instId) {
		BpmDefinePo def = defId != null ? bpmDefinitionProvider.getDefine(defId) : bpmDefinitionProvider.getDefineByKey(defKey);
		Map<String, Object> start = new HashMap<>();
		start.put("define", def);
		start.put("formKey", def.getFormKey());
		start.put("firstNode", BpmNodeDefProvider.toNodeDefine(BpmNodeDefProvider.firstUserTask(bpmDefinitionProvider.getBpmnModel(def.getId()))));
		if (instId != null) {
			start.put("data", readData(getInst(instId)));
		}
		return new APIResult<>(start);
	}

	@Override
	public APIResult<Void> start(APIRequest apiRequest) {
		return withId(start(apiRequest, false));
	}

	@Override
	public APIResult<Void> startAsync(APIRequest apiRequest) {
		return bpmExecErrProvider.execAsync("bpmInstProvider.start", apiRequest);
	}

	/**
	 * 表单Key与数据；复制时数据用于新的启动，不保留ID
	 */
	@Override
	public APIResult<Map<String, Object>> getFormData(String defId, String instId, boolean isCopy) {
		Map<String, Object> form = new HashMap<>();
		form.put("formKey", bpmDefinitionProvider.getDefine(defId).getFormKey());
		if (instId != null) {
			Map<String, Object> data = readData(getInst(instId));
			if (isCopy) {
				data.remove("id");
			} else {
				form.put("proInstId", instId);
			}
			form.put("data", data);
		}
		return new APIResult<>(form);
	}

	@Override
	public APIResult<Map<String, Object>> instFormInfo(String instId) {
		BpmInstPo inst = getInst(instId);
		Map<String, Object> form = new HashMap<>();
		form.put("inst", inst);
		form.put("formKey", bpmDefinitionProvider.getDefine(inst.getProcDefId()).getFormKey());
		form.put("data", readData(inst));
		return new APIResult<>(form);
	}

	@Override
	public APIResult<List<IBpmTaskApproval>> flowHistorySign(String batch) {
		return new APIResult<>(new ArrayList<>(bpmApproveDao.findByBatch(batch)));
	}

	/**
	 * 调用活动nodeId启动的每个子实例的审批记录
	 */
	@Override
	public APIResult<List<List<IBpmTaskApproval>>> flowHistoryCallSub(String instanceId, String nodeId) {
		return new APIResult<>(historyService.createHistoricActivityInstanceQuery().processInstanceId(getInst(instanceId).getBpmnInstId())
				.activityId(nodeId).orderByHistoricActivityInstanceStartTime().asc().list().stream()
				.map(activity -> bpmInstDao.findByBpmnInstId(activity.getCalledProcessInstanceId())).filter(Objects::nonNull)
				.map(sub -> new ArrayList<IBpmTaskApproval>(bpmApproveDao.findByProcInstIdOrderByCreateTime(sub.getId()))).collect(Collectors.toList()));
	}

	/**
	 * 各节点的状态：最新审批记录的状态，有待办任务时为pending
	 */
	public Map<String, String> nodeStatus(BpmInstPo inst) {
		Map<String, String> status = new HashMap<>();
		bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId()).forEach(approve -> status.put(approve.getNodeId(), approve.getStatus()));
		taskService.createTaskQuery().processInstanceId(inst.getBpmnInstId()).list()
				.forEach(task -> status.put(task.getTaskDefinitionKey(), NodeStatus.PENDING.getKey()));
		return status;
	}

	/**
	 * 流程图的形状（含状态）与连线
	 */
	public Map<String, Object> flowImage(BpmInstPo inst) {
		BpmnModel model = bpmDefinitionProvider.getBpmnModel(inst.getProcDefId());
		Map<String, String> status = nodeStatus(inst);
		List<Map<String, Object>> shapes = new ArrayList<>();
		for (FlowNode node : model.getMainProcess().findFlowElementsOfType(FlowNode.class)) {
			Map<String, Object> shape = new LinkedHashMap<>();
			shape.put("id", node.getId());
			shape.put("name", node.getName());
			shape.put("type", BpmNodeDefProvider.nodeType(node));
			shape.put("bounds", point(model.getGraphicInfo(node.getId())));
			shape.put("status", status.get(node.getId()));
			shapes.add(shape);
		}
		List<Map<String, Object>> flows = new ArrayList<>();
		for (SequenceFlow flow : model.getMainProcess().findFlowElementsOfType(SequenceFlow.class)) {
			Map<String, Object> line = new LinkedHashMap<>();
			line.put("id", flow.getId());
			line.put("source", flow.getSourceRef());
			line.put("target", flow.getTargetRef());
			line.put("waypoints", model.getFlowLocationGraphicInfo(flow.getId()).stream().map(this::point).collect(Collectors.toList()));
			flows.add(line);
		}
		Map<String, Object> image = new HashMap<>();
		image.put("shapes", shapes);
		image.put("flows", flows);
		return image;
	}

	private Map<String, Object> point(GraphicInfo info) {
		Map<String, Object> point = new LinkedHashMap<>();
		if (info != null) {
			point.put("x", info.getX());
			point.put("y", info.getY());
			point.put("width", info.getWidth());
			point.put("height", info.getHeight());
		}
		return point;
	}

	@Override
	public APIResult<Map<String, Object>> flowImage(String instanceId, String defKey, String bizKey) {
		return new APIResult<>(flowImage(instanceId != null ? getInst(instanceId) : getInstByBizKey(defKey, bizKey)));
	}

	@Override
	public APIResult<Map<String, Object>> flowImageXml(String instId, String defId, String defKey, String bizKey, String taskId,
			boolean isIgnoreInstIdNull) {
		BpmInstPo inst = instId != null ? getInst(instId) : bizKey != null ? getInstByBizKey(defKey, bizKey) : taskId != null ? getInstByTask(taskId) : null;
		if (inst == null && !isIgnoreInstIdNull) {
			throw new IllegalArgumentException("流程实例不存在");
		}
		BpmDefinePo def = inst != null ? bpmDefinitionProvider.getDefine(inst.getProcDefId())
				: defId != null ? bpmDefinitionProvider.getDefine(defId) : bpmDefinitionProvider.getDefineByKey(defKey);
		Map<String, Object> image = new HashMap<>();
		image.put("bpmnXml", def.getBpmnXml());
		image.put("nodeStatus", inst == null ? new HashMap<>() : nodeStatus(inst));
		return new APIResult<>(image);
	}

	@Override
	public APIResult<IBpmProcInst> getByDefKeyBizKey(String defKey, String bizKey) {
		return new APIResult<>(getInstByBizKey(defKey, bizKey));
	}

	@Override
	public APIResult<String> getActionStatus(String bizKey) {
		return new APIResult<>(getInstByBizKey(null, bizKey).getStatus());
	}

	@Override
	public APIResult<String> startFlowFromList(String[] ids, String formKey, String defKey) {
		List<String> instIds = new ArrayList<>();
		for (String id : ids) {
			instIds.add(start(new APIRequest("defKey", defKey, "bizKey", id), false));
		}
		return new APIResult<>(String.join(",", instIds));
	}

	@Override
	public APIResult<String> startFlowFromListAsync(String[] ids, String formKey, String defKey) {
		return bpmExecErrProvider.execAsync("bpmInstProvider.startFlowFromList", ids, formKey, defKey);
	}

	@Override
	public APIResult<String> startFlowFromEdit(BusDataStartVo busDataStartVo) {
		return new APIResult<>(start(new APIRequest("defKey", busDataStartVo.getDefKey(), "bizKey", busDataStartVo.getBizKey(), "data",
				busDataStartVo.getData()), false));
	}

	@Override
	public APIResult<String> startFlowFromEditAsync(BusDataStartVo busDataStartVo) {
		return bpmExecErrProvider.execAsync("bpmInstProvider.startFlowFromEdit", busDataStartVo);
	}

	/**
	 * 实例的审批记录（按时间）及其中有意见的记录；按instId或taskId
	 */
	@Override
	public APIResult<Map<String, Object>> flowHistoryAndOpinion(FlowHistoryVo flowHistoryVo) {
		String instId = flowHistoryVo.getInstId() != null ? flowHistoryVo.getInstId() : getInstByTask(flowHistoryVo.getTaskId()).getId();
		List<BpmApprovePo> history = bpmApproveDao.findByProcInstIdOrderByCreateTime(instId);
		Map<String, Object> result = new HashMap<>();
		result.put("history", history);
		result.put("opinions", history.stream().filter(approve -> approve.getOpinion() != null && !approve.getOpinion().isEmpty()).collect(Collectors.toList()));
		return new APIResult<>(result);
	}
}
