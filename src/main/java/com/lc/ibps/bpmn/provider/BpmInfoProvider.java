package com.lc.ibps.bpmn.provider;

import com.lc.ibps.bpmn.api.IBpmInfoService;
import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.DecideType;
import com.lc.ibps.bpmn.api.constant.ExtractType;
import com.lc.ibps.bpmn.api.constant.FollowMode;
import com.lc.ibps.bpmn.api.constant.LogicType;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.ProcDefineTestStatus;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.constant.ServiceTaskType;
import com.lc.ibps.bpmn.api.constant.TaskActionType;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.constant.VariableType;
import com.lc.ibps.bpmn.api.constant.VoteResult;
import com.lc.ibps.bpmn.api.constant.VoteType;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.cloud.entity.APIResult;

import java.util.LinkedHashMap;
import java.util.Map;

import org.flowable.engine.ProcessEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程平台信息
 */
@RestController
public class BpmInfoProvider implements IBpmInfoService {

	@Autowired
	private BpmDefineDao bpmDefineDao;
	@Autowired
	private BpmInstDao bpmInstDao;
	@Value("${spring.application.name}")
	private String applicationName;

	@Override
	public APIResult<ProcDefineTestStatus[]> findProcDefineTestStatus() {
		return new APIResult<>(ProcDefineTestStatus.values());
	}

	@Override
	public APIResult<ProcInstStatus[]> findProcInstStatus() {
		return new APIResult<>(ProcInstStatus.values());
	}

	@Override
	public APIResult<TaskActionType[]> findTaskActionType() {
		return new APIResult<>(TaskActionType.values());
	}

	@Override
	public APIResult<ServiceTaskType[]> findServiceTaskType() {
		return new APIResult<>(ServiceTaskType.values());
	}

	@Override
	public APIResult<AutoTaskType[]> findAutoTaskType() {
		return new APIResult<>(AutoTaskType.values());
	}

	@Override
	public APIResult<ScriptType[]> findScriptType() {
		return new APIResult<>(ScriptType.values());
	}

	@Override
	public APIResult<PrivilegeMode[]> findPrivilegeMode() {
		return new APIResult<>(PrivilegeMode.values());
	}

	@Override
	public APIResult<NodeType[]> findNodeType() {
		return new APIResult<>(NodeType.values());
	}

	@Override
	public APIResult<NodeStatus[]> findNodeStatus() {
		return new APIResult<>(NodeStatus.values());
	}

	@Override
	public APIResult<MultiInstanceType[]> findMultiInstanceType() {
		return new APIResult<>(MultiInstanceType.values());
	}

	@Override
	public APIResult<LogicType[]> findLogicType() {
		return new APIResult<>(LogicType.values());
	}

	@Override
	public APIResult<FollowMode[]> findFollowMode() {
		return new APIResult<>(FollowMode.values());
	}

	@Override
	public APIResult<ExtractType[]> findExtractType() {
		return new APIResult<>(ExtractType.values());
	}

	@Override
	public APIResult<DecideType[]> findDecideType() {
		return new APIResult<>(DecideType.values());
	}

	@Override
	public APIResult<BpmOperTypeEnum[]> findBpmOperType() {
		return new APIResult<>(BpmOperTypeEnum.values());
	}

	@Override
	public APIResult<TaskType[]> findTaskType() {
		return new APIResult<>(TaskType.values());
	}

	@Override
	public APIResult<TemplateType[]> findTemplateType() {
		return new APIResult<>(TemplateType.values());
	}

	@Override
	public APIResult<VariableType[]> findVariableType() {
		return new APIResult<>(VariableType.values());
	}

	@Override
	public APIResult<VoteResult[]> findVoteResult() {
		return new APIResult<>(VoteResult.values());
	}

	@Override
	public APIResult<VoteType[]> findVoteType() {
		return new APIResult<>(VoteType.values());
	}

	@Override
	public APIResult<IBpmDefine.STATE[]> findBpmDefinitionState() {
		return new APIResult<>(IBpmDefine.STATE.values());
	}

	@Override
	public APIResult<Map<String, Object>> systemInfo() {
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("name", applicationName);
		info.put("javaVersion", System.getProperty("java.version"));
		info.put("engineVersion", ProcessEngine.VERSION);
		info.put("definitionCount", bpmDefineDao.count());
		info.put("instanceCount", bpmInstDao.count());
		return new APIResult<>(info);
	}
}
