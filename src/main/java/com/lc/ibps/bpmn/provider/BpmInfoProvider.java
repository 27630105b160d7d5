/*
 * REST controller that exposes each process constant set as an array, plus a summary of the
 * running service. The list methods use no state. Only systemInfo uses the injected repositories
 * and the configured application name.
 */
package com.lc.ibps.bpmn.provider;

import com.lc.ibps.bpmn.api.IBpmInfoService;
import com.lc.ibps.bpmn.api.constant.*;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.util.MapUtil;

import java.util.Map;

import org.flowable.engine.ProcessEngine;
import org.springframework.beans.factory.annotation.*;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BpmInfoProvider implements IBpmInfoService {

	@Autowired
	private BpmDefineDao bpmDefineDao;
	@Autowired
	private BpmInstDao bpmInstDao;
	/**
	 * Resolved at startup from the spring.application.name property; with the property absent and
	 * no default given, the bean cannot be created.
	 */
	@Value("${spring.application.name}")
	private String applicationName;

	public APIResult<ProcDefineTestStatus[]> findProcDefineTestStatus() {
		return new APIResult<>(ProcDefineTestStatus.values());
	}

	public APIResult<ProcInstStatus[]> findProcInstStatus() {
		return new APIResult<>(ProcInstStatus.values());
	}

	public APIResult<TaskActionType[]> findTaskActionType() {
		return new APIResult<>(TaskActionType.values());
	}

	public APIResult<ServiceTaskType[]> findServiceTaskType() {
		return new APIResult<>(ServiceTaskType.values());
	}

	public APIResult<AutoTaskType[]> findAutoTaskType() {
		return new APIResult<>(AutoTaskType.values());
	}

	public APIResult<ScriptType[]> findScriptType() {
		return new APIResult<>(ScriptType.values());
	}

	public APIResult<PrivilegeMode[]> findPrivilegeMode() {
		return new APIResult<>(PrivilegeMode.values());
	}

	public APIResult<NodeType[]> findNodeType() {
		return new APIResult<>(NodeType.values());
	}

	public APIResult<NodeStatus[]> findNodeStatus() {
		return new APIResult<>(NodeStatus.values());
	}

	public APIResult<MultiInstanceType[]> findMultiInstanceType() {
		return new APIResult<>(MultiInstanceType.values());
	}

	public APIResult<LogicType[]> findLogicType() {
		return new APIResult<>(LogicType.values());
	}

	public APIResult<FollowMode[]> findFollowMode() {
		return new APIResult<>(FollowMode.values());
	}

	public APIResult<ExtractType[]> findExtractType() {
		return new APIResult<>(ExtractType.values());
	}

	public APIResult<DecideType[]> findDecideType() {
		return new APIResult<>(DecideType.values());
	}

	public APIResult<BpmOperTypeEnum[]> findBpmOperType() {
		return new APIResult<>(BpmOperTypeEnum.values());
	}

	public APIResult<TaskType[]> findTaskType() {
		return new APIResult<>(TaskType.values());
	}

	public APIResult<TemplateType[]> findTemplateType() {
		return new APIResult<>(TemplateType.values());
	}

	public APIResult<VariableType[]> findVariableType() {
		return new APIResult<>(VariableType.values());
	}

	public APIResult<VoteResult[]> findVoteResult() {
		return new APIResult<>(VoteResult.values());
	}

	public APIResult<VoteType[]> findVoteType() {
		return new APIResult<>(VoteType.values());
	}

	/**
	 * Definition states are nested in IBpmDefine rather than declared as a standalone enum, but
	 * they serialize to keys the same way.
	 */
	public APIResult<IBpmDefine.STATE[]> findBpmDefinitionState() {
		return new APIResult<>(IBpmDefine.STATE.values());
	}

	/**
	 * Reads the Java version from the java.version system property and the engine version from the
	 * ProcessEngine.VERSION constant. Each call runs two full-table count queries, one over
	 * definitions and one over instances.
	 */
	public APIResult<Map<String, Object>> systemInfo() {
		return new APIResult<>(MapUtil.of("name", applicationName, "javaVersion", System.getProperty("java.version"), "engineVersion", ProcessEngine.VERSION,
				"definitionCount", bpmDefineDao.count(), "instanceCount", bpmInstDao.count()));
	}
}
