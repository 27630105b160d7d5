/*
 * REST controller for process instances that keeps its own instance records in step with the
 * Flowable engine. start fills a record, saves it with an engine instance id chosen in advance and
 * then starts the engine instance under that id, so listener lookups by engine id can find the
 * record. The controller also registers itself as an engine event listener: it marks records
 * ended, creates records for sub-instances started by call activities and assigns new tasks from
 * the nodeUsers variable. Query methods join these records with approval records, engine history
 * and the BPMN model to return form data, node status and diagram data.
 */
package com.lc.ibps.bpmn.provider;

import static com.lc.ibps.bpmn.provider.BpmNodeDefProvider.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.bpmn.api.IBpmInstService;
import com.lc.ibps.bpmn.api.constant.*;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.persistence.model.FlowHistoryVo;
import com.lc.ibps.bpmn.vo.BusDataStartVo;
import com.lc.ibps.cloud.entity.*;
import com.lc.ibps.cloud.util.*;
import com.lc.ibps.org.OrgService;

import java.util.*;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.flowable.bpmn.model.*;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEntityEvent;
import org.flowable.common.engine.impl.identity.Authentication;
import org.flowable.engine.*;
import org.flowable.engine.delegate.event.*;
import org.flowable.engine.history.HistoricActivityInstance;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程实例；实例记录经引擎事件跟随引擎
 */
@RestController
@Transactional
public class BpmInstProvider extends AbstractFlowableEngineEventListener implements IBpmInstService {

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

	/**
	 * Registering on the runtime service after injection is what routes engine events to
	 * processCompleted, processStarted and taskCreated.
	 */
	@PostConstruct
	void init() {
		runtimeService.addEventListener(this);
	}

	/**
	 * Passes 'bpmInstProvider.' plus the method name and the raw arguments to
	 * BpmExecErrProvider.execAsync, and returns its result. Each async variant below names the
	 * synchronous method that takes the same arguments, e.g. startAsync passes start.
	 */
	private <T> APIResult<T> async(String method, Object... args) {
		return bpmExecErrProvider.execAsync("bpmInstProvider." + method, args);
	}

	protected void processCompleted(FlowableEngineEntityEvent event) {
		// Instances with no record, such as engine instances started elsewhere, are ignored.
		BpmInstPo inst = bpmInstDao.findByBpmnInstId(event.getProcessInstanceId());
		if (inst != null) {
			// No save is called; the change reaches the database through JPA dirty checking of the
			// managed record in the surrounding transaction.
			inst.setStatus(ProcInstStatus.END.getKey());
			inst.setEndTime(new Date());
		}
	}

	/**
	 * 调用活动启动的子实例也记一条实例记录
	 */
	protected void processStarted(FlowableProcessStartedEvent event) {
		// Set only when a parent instance started this one, and then looked up as the parent's
		// engine id. Top-level starts have no nested id and are recorded by start instead.
		if (event.getNestedProcessInstanceId() != null) {
			BpmInstPo parent = bpmInstDao.findByBpmnInstId(event.getNestedProcessInstanceId());
			// The process instance of the event's execution supplies the sub-instance's definition
			// key and its engine id.
			ExecutionEntity execution = ((ExecutionEntity) event.getEntity()).getProcessInstance();
			BpmDefinePo def = bpmDefinitionProvider.getDefineByKey(execution.getProcessDefinitionKey());
			BpmInstPo sub = new BpmInstPo();
			// Copies every parent property except id and createTime, so the sub-record shares
			// bizKey, data, creator and status; the definition and engine fields are then
			// overwritten. Spring's copyProperties rejects a null source, so a parent without a
			// record makes the engine start fail.
			BeanUtils.copyProperties(parent, sub, "id", "createTime");
			sub.setSubject(def.getName());
			sub.setProcDefId(def.getId());
			sub.setProcDefKey(def.getDefKey());
			sub.setBpmnInstId(execution.getId());
			sub.setParentInstId(parent.getId());
			bpmInstDao.save(sub);
		}
	}

	/**
	 * 按流程变量nodeUsers设置新任务的执行人
	 */
	protected void taskCreated(FlowableEngineEntityEvent event) {
		TaskEntity task = (TaskEntity) event.getEntity();
		// Resolved through the task's variable scope, so it finds the process variable that start
		// set. That variable is the raw JSON text of an array of entries, each with a nodeId and
		// executors.
		Object nodeUsers = task.getVariable("nodeUsers");
		if (nodeUsers == null) {
			return;
		}
		for (JsonNode node : JsonUtil.readTree(nodeUsers.toString())) {
			// Every entry whose nodeId equals the task's definition key is applied in turn, so
			// later matches overwrite the assignee while candidates accumulate.
			if (node.path("nodeId").asText().equals(task.getTaskDefinitionKey())) {
				List<String> users = new ArrayList<>();
				List<String> parties = new ArrayList<>();
				// Executors of type party go to the candidate groups and every other type to the
				// users.
				node.path("executors").forEach(e -> ("party".equals(e.path("type").asText()) ? parties : users).add(e.path("id").asText()));
				// Exactly one user and no party makes that user the assignee. Otherwise the
				// assignee is cleared and all become candidates: two users and one party give two
				// candidate users and one candidate group, and an entry with no executors only
				// clears the assignee.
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

	/**
	 * Returning true makes Flowable rethrow exceptions from this listener, so a failing handler
	 * aborts the engine operation that raised the event.
	 */
	public boolean isFailOnException() {
		return true;
	}

	public BpmInstPo getInst(String id) {
		// Most lookups below go through here, so an unknown id fails with IllegalArgumentException
		// carrying that id.
		return bpmInstDao.findById(id).orElseThrow(() -> new IllegalArgumentException("流程实例不存在：" + id));
	}

	public BpmInstPo getInstByTask(String taskId) {
		// Resolves through engine history, so finished tasks work too; it returns null when the
		// engine instance has no record.
		return bpmInstDao.findByBpmnInstId(Optional.ofNullable(historyService.createHistoricTaskInstanceQuery().taskId(taskId).singleResult())
				.orElseThrow(() -> new IllegalArgumentException("任务不存在：" + taskId)).getProcessInstanceId());
	}

	public BpmInstPo getInstByBizKey(String defKey, String bizKey) {
		// Takes the newest record with this business key, limited to defKey unless defKey is null.
		// For example, two instances of different definitions that share one bizKey, with defKey
		// null, give whichever was created last.
		return bpmInstDao.findByBizKeyOrderByCreateTimeDesc(bizKey).stream().filter(inst -> defKey == null || defKey.equals(inst.getProcDefKey())).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("流程实例不存在：" + bizKey));
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> readData(BpmInstPo inst) {
		// Null data yields a new empty HashMap; otherwise the stored JSON text is parsed into a
		// map.
		return inst.getData() == null ? new HashMap<>() : JsonUtil.fromJson(inst.getData(), Map.class);
	}

	public void followSuspended(BpmInstPo inst, boolean suspend) {
		// Changes the status only from running to suspend or back, so draft or end records stay
		// untouched, e.g. suspending an ended record does nothing. No save is made, so the change
		// persists only if inst is a managed entity.
		if ((suspend ? ProcInstStatus.RUNNING : ProcInstStatus.SUSPEND).getKey().equals(inst.getStatus())) {
			inst.setStatus((suspend ? ProcInstStatus.SUSPEND : ProcInstStatus.RUNNING).getKey());
		}
	}

	private String start(APIRequest request, boolean draft) {
		Map<String, String> parameters = request.toMap();
		// Shared by start and saveDraft. The definition is found by defId when given, otherwise by
		// defKey.
		BpmDefinePo def = parameters.get("defId") != null ? bpmDefinitionProvider.getDefine(parameters.get("defId"))
				: bpmDefinitionProvider.getDefineByKey(parameters.get("defKey"));
		// subject、bizKey、data取自参数，草稿已有的值保留
		BpmInstPo inst = JsonUtil.update(parameters.get("proInstId") == null ? new BpmInstPo() : getInst(parameters.get("proInstId")), parameters);
		// A subject from the parameters or the draft is kept, and the definition name is used only
		// when none is set. If both are null, requireNonNullElse throws NullPointerException.
		inst.setSubject(Objects.requireNonNullElse(inst.getSubject(), def.getName()));
		inst.setProcDefId(def.getId());
		inst.setProcDefKey(def.getDefKey());
		// Reset to the current user on every call, including a later start of an existing draft.
		inst.setCreateBy(OrgService.getCurrentUserId());
		// Drafts skip the deploy check and get no engine instance, so this method leaves
		// bpmnInstId unset.
		if (draft) {
			inst.setStatus(ProcInstStatus.DRAFT.getKey());
			return bpmInstDao.save(inst).getId();
		}
		// The thrown runtime exception rolls back the transaction, so field changes already made
		// to a loaded draft are not stored.
		if (!IBpmDefine.STATE.DEPLOY.getKey().equals(def.getStatus())) {
			throw new IllegalStateException("流程定义未发布或已挂起：" + def.getDefKey());
		}
		inst.setStatus(ProcInstStatus.RUNNING.getKey());
		// The id is chosen and saved here, then handed to predefineProcessInstanceId, so listeners
		// that look up by engine id during the start find this record. A draft being started gets
		// a fresh id the same way.
		inst.setBpmnInstId(UUID.randomUUID().toString());
		inst = bpmInstDao.save(inst);
		// Process variables: starter, bizKey, instId, defKey and the raw nodeUsers text that
		// taskCreated reads. The variableMap entries are added afterwards with putAll, so they
		// override any of these keys.
		Map<String, Object> variables = MapUtil.of("starter", inst.getCreateBy(), "bizKey", inst.getBizKey(), "instId", inst.getId(), "defKey", def.getDefKey(),
				"nodeUsers", parameters.get("nodeUsers"));
		if (parameters.get("variableMap") != null) {
			variables.putAll(JsonUtil.fromJson(parameters.get("variableMap"), Map.class));
		}
		// The authenticated user is recorded by the engine as the starter. It is held per thread,
		// and the finally clears it so it does not carry over to later work on this thread.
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
		// Returns a result with no body whose variables map holds the record id under the key id.
		APIResult<Void> result = new APIResult<>();
		result.getVariables().put("id", id);
		return result;
	}

	public APIResult<APIPageList<BpmInstPo>> query(APIRequest apiRequest) {
		// Reads every instance record with findAll and passes them, with the request, to
		// APIPageList.of.
		return new APIResult<>(APIPageList.of(bpmInstDao.findAll(), apiRequest));
	}

	public APIResult<BpmInstPo> get(String id) {
		return new APIResult<>(getInst(id));
	}

	public APIResult<Void> saveDraft(APIRequest apiRequest) {
		// Saves the record with draft status and never starts the engine.
		return withId(start(apiRequest, true));
	}

	public APIResult<Void> saveDraftAsync(APIRequest apiRequest) {
		return async("saveDraft", apiRequest);
	}

	/**
	 * 连同引擎的实例与历史、子实例和审批记录
	 */
	public APIResult<Void> remove(String[] instanceIds) {
		// Each child found by parentInstId is removed recursively before its parent, so a chain of
		// call activities is cleared from the bottom up. An unknown id throws from getInst, and
		// that runtime exception rolls back the whole call.
		for (String id : instanceIds) {
			BpmInstPo inst = getInst(id);
			remove(bpmInstDao.findByParentInstId(id).stream().map(BpmInstPo::getId).toArray(String[]::new));
			// Runtime and history deletion are each skipped when the record has no engine id or
			// the engine has nothing under it. Drafts skip both, and completed instances skip the
			// runtime step.
			if (inst.getBpmnInstId() != null && runtimeService.createProcessInstanceQuery().processInstanceId(inst.getBpmnInstId()).count() > 0) {
				runtimeService.deleteProcessInstance(inst.getBpmnInstId(), "remove");
			}
			if (inst.getBpmnInstId() != null && historyService.createHistoricProcessInstanceQuery().processInstanceId(inst.getBpmnInstId()).count() > 0) {
				historyService.deleteHistoricProcessInstance(inst.getBpmnInstId());
			}
			// Approval records are keyed by the platform record id, not by the engine id.
			bpmApproveDao.deleteAll(bpmApproveDao.findByProcInstIdOrderByCreateTime(id));
			bpmInstDao.delete(inst);
		}
		return new APIResult<>();
	}

	public APIResult<Map<String, Object>> toStart(String defId, String defKey, String instId) {
		// Returns the definition, its form key, the definition's BPMN model passed through
		// firstUserTask and toNodeDefine, and the saved data when instId is given.
		BpmDefinePo def = defId != null ? bpmDefinitionProvider.getDefine(defId) : bpmDefinitionProvider.getDefineByKey(defKey);
		return new APIResult<>(MapUtil.of("define", def, "formKey", def.getFormKey(), "firstNode",
				toNodeDefine(firstUserTask(bpmDefinitionProvider.getBpmnModel(def.getId()))), "data",
				instId == null ? null : readData(getInst(instId))));
	}

	public APIResult<Void> start(APIRequest apiRequest) {
		return withId(start(apiRequest, false));
	}

	public APIResult<Void> startAsync(APIRequest apiRequest) {
		return async("start", apiRequest);
	}

	/**
	 * 表单Key与数据；复制时数据用于新的启动，不保留ID
	 */
	public APIResult<Map<String, Object>> getFormData(String defId, String instId, boolean isCopy) {
		Map<String, Object> form = MapUtil.of("formKey", bpmDefinitionProvider.getDefine(defId).getFormKey());
		if (instId != null) {
			Map<String, Object> data = readData(getInst(instId));
			// Without isCopy, proInstId is returned as well; start reads that parameter to update
			// this record instead of creating a new one.
			if (isCopy) {
				data.remove("id");
			} else {
				form.put("proInstId", instId);
			}
			form.put("data", data);
		}
		return new APIResult<>(form);
	}

	public APIResult<Map<String, Object>> instFormInfo(String instId) {
		BpmInstPo inst = getInst(instId);
		// Returns the record, the form key of its definition and the parsed data in one map.
		return new APIResult<>(MapUtil.of("inst", inst, "formKey", bpmDefinitionProvider.getDefine(inst.getProcDefId()).getFormKey(), "data", readData(inst)));
	}

	public APIResult<List<IBpmTaskApproval>> flowHistorySign(String batch) {
		// Copied into a new list so the element type widens to the interface.
		return new APIResult<>(new ArrayList<>(bpmApproveDao.findByBatch(batch)));
	}

	public APIResult<List<List<IBpmTaskApproval>>> flowHistoryCallSub(String instanceId, String nodeId) {
		// Walks each run of activity nodeId in this instance, oldest first, finds the sub-instance
		// record by the called engine instance id and lists its approvals. Runs without a recorded
		// sub-instance are dropped, so a call activity that ran twice gives two lists.
		return new APIResult<>(historyService.createHistoricActivityInstanceQuery().processInstanceId(getInst(instanceId).getBpmnInstId())
				.activityId(nodeId).orderByHistoricActivityInstanceStartTime().asc().list().stream()
				.map(activity -> bpmInstDao.findByBpmnInstId(activity.getCalledProcessInstanceId())).filter(Objects::nonNull)
				.<List<IBpmTaskApproval>>map(sub -> new ArrayList<>(bpmApproveDao.findByProcInstIdOrderByCreateTime(sub.getId()))).toList());
	}

	/**
	 * 各节点的状态：最新审批记录的状态，有待办任务时为pending
	 */
	public Map<String, String> nodeStatus(BpmInstPo inst) {
		Map<String, String> status = new HashMap<>();
		// Records are applied oldest first, so later puts overwrite earlier ones, and open tasks
		// go last, so pending beats any record. For example, records for node A created as agree
		// and then reject, with no open task, leave reject's stored status.
		bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId()).forEach(approve -> status.put(approve.getNodeId(), approve.getStatus()));
		taskService.createTaskQuery().processInstanceId(inst.getBpmnInstId()).list()
				.forEach(task -> status.put(task.getTaskDefinitionKey(), NodeStatus.PENDING.getKey()));
		return status;
	}

	/**
	 * 连线passed为实例已走过
	 */
	public Map<String, Object> flowImage(BpmInstPo inst) {
		BpmnModel model = bpmDefinitionProvider.getBpmnModel(inst.getProcDefId());
		// A record with no engine id gives an empty status map and no passed flows, so only the
		// bare definition's shapes come back.
		boolean started = inst.getBpmnInstId() != null;
		Map<String, String> status = started ? nodeStatus(inst) : Map.of();
		// Taken sequence flows appear in engine history as activities of type sequenceFlow, and
		// their ids are matched against each flow's id.
		List<String> passed = started ? historyService.createHistoricActivityInstanceQuery().processInstanceId(inst.getBpmnInstId())
				.activityType("sequenceFlow").list().stream().map(HistoricActivityInstance::getActivityId).toList() : List.of();
		// Each shape carries its bounds from the model's graphic info and each flow its waypoints,
		// both null when the model lacks graphic info.
		return MapUtil.of("shapes", model.getMainProcess().findFlowElementsOfType(FlowNode.class).stream()
				.map(node -> MapUtil.of("id", node.getId(), "name", node.getName(), "type", nodeType(node), "bounds",
						model.getGraphicInfo(node.getId()), "status", status.get(node.getId())))
				.toList(), "flows", model.getMainProcess().findFlowElementsOfType(SequenceFlow.class).stream()
				.map(flow -> MapUtil.of("id", flow.getId(), "source", flow.getSourceRef(), "target", flow.getTargetRef(), "waypoints",
						model.getFlowLocationGraphicInfo(flow.getId()), "passed", passed.contains(flow.getId())))
				.toList());
	}

	public APIResult<Map<String, Object>> flowImage(String instanceId, String defKey, String bizKey) {
		// With neither id nor bizKey, an empty record is used, so defKey alone shows the
		// definition's diagram with no progress. A found record keeps its own definition.
		BpmInstPo inst = instanceId != null ? getInst(instanceId) : bizKey != null ? getInstByBizKey(defKey, bizKey) : new BpmInstPo();
		if (inst.getProcDefId() == null) {
			inst.setProcDefId(bpmDefinitionProvider.getDefineByKey(defKey).getId());
		}
		return new APIResult<>(flowImage(inst));
	}

	public APIResult<Map<String, Object>> flowImageXml(String instId, String defId, String defKey, String bizKey, String taskId,
			boolean isIgnoreInstIdNull) {
		// The instance is looked up by instId, then bizKey, then taskId, in that order. With none
		// found and isIgnoreInstIdNull set, the XML comes from defId or defKey and nodeStatus is
		// null.
		BpmInstPo inst = instId != null ? getInst(instId) : bizKey != null ? getInstByBizKey(defKey, bizKey) : taskId != null ? getInstByTask(taskId) : null;
		if (inst == null && !isIgnoreInstIdNull) {
			throw new IllegalArgumentException("流程实例不存在");
		}
		BpmDefinePo def = inst != null ? bpmDefinitionProvider.getDefine(inst.getProcDefId())
				: defId != null ? bpmDefinitionProvider.getDefine(defId) : bpmDefinitionProvider.getDefineByKey(defKey);
		return new APIResult<>(MapUtil.of("bpmnXml", def.getBpmnXml(), "nodeStatus", inst == null ? null : nodeStatus(inst)));
	}

	public APIResult<IBpmProcInst> getByDefKeyBizKey(String defKey, String bizKey) {
		return new APIResult<>(getInstByBizKey(defKey, bizKey));
	}

	public APIResult<String> getActionStatus(String bizKey) {
		// Takes the newest instance with this business key, from any definition.
		return new APIResult<>(getInstByBizKey(null, bizKey).getStatus());
	}

	public APIResult<String> startFlowFromList(String[] ids, String formKey, String defKey) {
		// Starts one running instance per id, with that id as bizKey, and joins the new record ids
		// with commas; one failure rolls back every start in the call.
		return new APIResult<>(Arrays.stream(ids).map(id -> start(new APIRequest("defKey", defKey, "bizKey", id), false)).collect(Collectors.joining(",")));
	}

	public APIResult<String> startFlowFromListAsync(String[] ids, String formKey, String defKey) {
		return async("startFlowFromList", ids, formKey, defKey);
	}

	public APIResult<String> startFlowFromEdit(BusDataStartVo busDataStartVo) {
		// Runs the same path as start, with defKey, bizKey and data as parameters, and returns the
		// new record id as the body instead of in variables.
		return new APIResult<>(start(new APIRequest("defKey", busDataStartVo.getDefKey(), "bizKey", busDataStartVo.getBizKey(), "data",
				busDataStartVo.getData()), false));
	}

	public APIResult<String> startFlowFromEditAsync(BusDataStartVo busDataStartVo) {
		return async("startFlowFromEdit", busDataStartVo);
	}

	public APIResult<Map<String, Object>> flowHistoryAndOpinion(FlowHistoryVo flowHistoryVo) {
		// instId wins over taskId; the task route goes through engine history, so finished tasks
		// also resolve.
		String instId = flowHistoryVo.getInstId() != null ? flowHistoryVo.getInstId() : getInstByTask(flowHistoryVo.getTaskId()).getId();
		List<BpmApprovePo> history = bpmApproveDao.findByProcInstIdOrderByCreateTime(instId);
		// Opinions are the subset of history whose opinion has non-whitespace text, kept in the
		// same creation order.
		return new APIResult<>(MapUtil.of("history", history, "opinions",
				history.stream().filter(approve -> StringUtils.hasText(approve.getOpinion())).toList()));
	}
}
