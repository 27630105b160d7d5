/*
 * Serves node-level views of a process definition. Each endpoint loads the BPMN model for a
 * definition id through bpmDefinitionProvider and resolves a node with getNode. Results are
 * returned as node descriptors built by toNodeDefine and nodeType. The static graph helpers
 * firstUserTask and previousUserTasks walk sequence flows forward from start events or backward
 * from a node, and the task provider reuses them to find reject targets. Variable lists come from
 * the main process's data objects, optionally followed by the fixed per-instance variables.
 */
package com.lc.ibps.bpmn.provider;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.IBpmNodeDefService;
import com.lc.ibps.bpmn.api.constant.*;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.persistence.model.*;
import com.lc.ibps.cloud.entity.*;
import com.lc.ibps.cloud.util.MapUtil;
import com.lc.ibps.org.OrgService;

import java.util.*;
import java.util.stream.Collectors;

import net.sf.json.JSONArray;

import org.flowable.bpmn.model.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BpmNodeDefProvider implements IBpmNodeDefService {

	/**
	 * 每个实例都有的流程变量
	 */
	public static final List<IBpmVariableDefine> BPM_CONSTANTS = Arrays.asList(new BpmVariableDefineVo("starter", "发起人", "string"),
			new BpmVariableDefineVo("bizKey", "业务主键", "string"), new BpmVariableDefineVo("instId", "流程实例ID", "string"),
			new BpmVariableDefineVo("defKey", "流程定义Key", "string"));

	@Autowired
	private BpmDefinitionProvider bpmDefinitionProvider;
	@Autowired
	private OrgService orgService;

	public static FlowNode getNode(BpmnModel model, String nodeId) {
		// The true flag also searches inside sub-processes. An id that is missing, or that names a
		// non-node element such as a sequence flow, ends in the exception below.
		if (model.getMainProcess().getFlowElement(nodeId, true) instanceof FlowNode node) {
			return node;
		}
		throw new IllegalArgumentException("节点不存在：" + nodeId);
	}

	/**
	 * 与模型类名同名的NodeType（StartEvent为start）
	 */
	public static String nodeType(FlowElement node) {
		String name = node instanceof UserTask task && task.hasMultiInstanceLoopCharacteristics() ? "SignTask" : node.getClass().getSimpleName();
		// Multi-instance user tasks are named SignTask and other elements use their class name. A
		// trailing "Event" is dropped and the name is matched to the NodeType keys ignoring case,
		// so EndEvent becomes End. Null is returned when no key matches.
		return Arrays.stream(NodeType.values()).map(NodeType::getKey).filter(name.replaceAll("Event$", "")::equalsIgnoreCase).findFirst().orElse(null);
	}

	public static IBpmNodeDefine toNodeDefine(FlowElement node) {
		return new BpmNodeDefineVo(node.getId(), node.getName(), nodeType(node));
	}

	public static FlowNode firstUserTask(BpmnModel model) {
		// Breadth-first walk forward from every start event: the list grows while it is read. The
		// first UserTask dequeued is therefore the one with the fewest flows from a start event,
		// and ties go by flow order.
		List<FlowNode> nodes = new ArrayList<>(model.getMainProcess().findFlowElementsOfType(StartEvent.class, false));
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i) instanceof UserTask) {
				return nodes.get(i);
			}
			nodes.get(i).getOutgoingFlows().forEach(flow -> nodes.add((FlowNode) flow.getTargetFlowElement()));
		}
		throw new IllegalArgumentException("流程没有用户任务节点");
	}

	public APIResult<Map<String, Object>> conditionEdit(String nodeType) {
		Map<String, Object> choices = MapUtil.of("logicTypes", LogicType.values(), "scriptTypes", ScriptType.values());
		// Decision types are added only for node types ending in "Gateway"; a null type gets just
		// the logic and script types.
		if (nodeType != null && nodeType.endsWith("Gateway")) {
			choices.put("decideTypes", DecideType.values());
		}
		return new APIResult<>(choices);
	}

	/**
	 * 节点及其来路上之前的用户任务节点（可驳回到的节点）
	 */
	public APIResult<Map<String, Object>> sameNodeDialog(String defId, String nodeId) {
		FlowNode node = getNode(bpmDefinitionProvider.getBpmnModel(defId), nodeId);
		return new APIResult<>(MapUtil.of("node", toNodeDefine(node), "nodes",
				previousUserTasks(node).stream().map(BpmNodeDefProvider::toNodeDefine).toList()));
	}

	public static Set<FlowNode> previousUserTasks(FlowNode node) {
		// Incoming flows are followed breadth-first, and the visited list stops loops from
		// repeating. The start node is already in that list, so it is never reported even when a
		// loop leads back to it. Example: for A (user task) → B (gateway) → C, starting at C gives
		// {A}.
		List<FlowNode> visited = new ArrayList<>(Arrays.asList(node));
		Set<FlowNode> userTasks = new LinkedHashSet<>();
		for (int i = 0; i < visited.size(); i++) {
			for (SequenceFlow flow : visited.get(i).getIncomingFlows()) {
				FlowNode source = (FlowNode) flow.getSourceFlowElement();
				if (!visited.contains(source)) {
					visited.add(source);
					if (source instanceof UserTask) {
						userTasks.add(source);
					}
				}
			}
		}
		return userTasks;
	}

	/**
	 * 条件中逗号分隔的用户ID与组织ID所指的用户
	 */
	public APIResult<APIPageList<User>> previewCondition(APIRequest apiRequest) {
		Set<User> users = new LinkedHashSet<>();
		// Each comma-separated id is tried both as a user id and as a party id whose member users
		// are added. The linked set keeps first-seen order and skips users already collected.
		for (String id : apiRequest.getParameter("condition").split(",")) {
			User user = orgService.getUser(id.trim());
			if (user != null) {
				users.add(user);
			}
			orgService.getPartyUserIds(id.trim()).forEach(userId -> users.add(orgService.getUser(userId)));
		}
		return new APIResult<>(APIPageList.of(new ArrayList<>(users), apiRequest));
	}

	public APIResult<Map<String, Object>> autoTaskPluginGet(String defId, String nodeId, String pluginType) {
		FlowNode node = getNode(bpmDefinitionProvider.getBpmnModel(defId), nodeId);
		// The plugin type with "Task" appended must equal the node type, and the element class
		// decides which settings come back. A field value prefers its string value and falls back
		// to its expression. Collectors.toMap throws when two fields share a name.
		if ((pluginType + "Task").equals(nodeType(node)) && node instanceof ServiceTask task) {
			return new APIResult<>(MapUtil.of("implementation", task.getImplementation(), "fields",
					task.getFieldExtensions().stream().collect(Collectors.toMap(FieldExtension::getFieldName, f -> Objects.requireNonNullElse(f.getStringValue(), f.getExpression())))));
		}
		if ((pluginType + "Task").equals(nodeType(node)) && node instanceof ScriptTask script) {
			return new APIResult<>(MapUtil.of("scriptFormat", script.getScriptFormat(), "script", script.getScript()));
		}
		return new APIResult<>(MapUtil.of());
	}

	public APIResult<JSONArray> flowVarJson(String defId, String nodeId, Boolean includeBpmConstants) {
		return new APIResult<>(JSONArray.fromObject(flowVar(defId, nodeId, includeBpmConstants).getData()));
	}

	public APIResult<List<Object>> flowVar(String defId, String nodeId, Boolean includeBpmConstants) {
		List<Object> variables = new ArrayList<>(getNodeVariable(defId, nodeId).getData());
		// A null includeBpmConstants fails when unboxed; when true, the fixed instance variables
		// follow the node's list.
		if (includeBpmConstants) {
			variables.addAll(BPM_CONSTANTS);
		}
		return new APIResult<>(variables);
	}

	public APIResult<List<IBpmVariableDefine>> getNodeVariable(String defId, String nodeId) {
		BpmnModel model = bpmDefinitionProvider.getBpmnModel(defId);
		// The node is looked up only so that an unknown id fails; the variables returned are the
		// data objects of the whole main process. The type is the structure ref with "xsd:"
		// removed and "datetime" turned into "date", so "xsd:datetime" gives "date".
		getNode(model, nodeId);
		return new APIResult<>(model.getMainProcess().getDataObjects().stream()
				.<IBpmVariableDefine>map(data -> new BpmVariableDefineVo(data.getId(), data.getName(), data.getItemSubjectRef().getStructureRef().replace("xsd:", "").replace("datetime", "date")))
				.toList());
	}

	public APIResult<List<IBpmNodeDefine>> getOutgoingNodes(String defId, String nodeId) {
		// Each outgoing flow gives one entry, so a target reached by two flows is listed twice.
		return new APIResult<>(getNode(bpmDefinitionProvider.getBpmnModel(defId), nodeId).getOutgoingFlows().stream()
				.map(flow -> toNodeDefine(flow.getTargetFlowElement())).toList());
	}
}
