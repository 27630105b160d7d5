package com.lc.ibps.bpmn.api;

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
import com.lc.ibps.cloud.entity.APIResult;

import java.util.Map;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程平台信息接口
 */
@Validated
@RequestMapping("/bpm/info")
@RestController
public interface IBpmInfoService {
	
	/**
	 * 返回流程定义的所有可能状态值
	 * @return
	 */
	@RequestMapping(value = "/findProcDefineTestStatus",method = RequestMethod.GET)
	public APIResult<ProcDefineTestStatus[]> findProcDefineTestStatus();

	
	/**
	 * 返回流程实例的所有可能状态值
	 * @return
	 */
	@RequestMapping(value = "/findProcInstStatus",method = RequestMethod.GET)
	public APIResult<ProcInstStatus[]> findProcInstStatus();
	
	
	/**
	 * 返回流程任务审批所有动作类型
	 * @return
	 */
	@RequestMapping(value = "/findTaskActionType",method = RequestMethod.GET)
	public APIResult<TaskActionType[]> findTaskActionType();
	
	/**
	 * 获取服务任务所有可能类型
	 * @return
	 */
	@Deprecated
	@RequestMapping(value = "/findServiceTaskType",method = RequestMethod.GET)
	public APIResult<ServiceTaskType[]> findServiceTaskType();
	
	
	/**
	 * 获取自动任务所有可能的类型
	 * @return
	 */
	@RequestMapping(value = "/findAutoTaskType",method = RequestMethod.GET)
	public APIResult<AutoTaskType[]> findAutoTaskType();
	
	/**
	 * 脚本类型
	 * @return
	 */
	@RequestMapping(value = "/findScriptType",method = RequestMethod.GET)
	public APIResult<ScriptType[]> findScriptType();
	
	/**
	 * 权限模式
	 * @return
	 */
	@RequestMapping(value = "/findPrivilegeMode",method = RequestMethod.GET)
	public APIResult<PrivilegeMode[]> findPrivilegeMode();
	
	
	/**
	 * 节点类型
	 * @return
	 */
	@RequestMapping(value = "/findNodeType",method = RequestMethod.GET)
	public APIResult<NodeType[]> findNodeType();
	
	/**
	 * 节点状态
	 * @return
	 */
	@RequestMapping(value = "/findNodeStatus",method = RequestMethod.GET)
	public APIResult<NodeStatus[]> findNodeStatus();
	
	/**
	 * 多实例任务的多实例类型
	 * @return
	 */
	@RequestMapping(value = "/findMultiInstanceType",method = RequestMethod.GET)
	public APIResult<MultiInstanceType[]> findMultiInstanceType();
	

	/**
	 * 网关的逻辑类型
	 * @return
	 */
	@RequestMapping(value = "/findLogicType",method = RequestMethod.GET)
	public APIResult<LogicType[]> findLogicType();
	
	/**
	 * 跟随模式
	 * @return
	 */
	@RequestMapping(value = "/findFollowMode",method = RequestMethod.GET)
	public APIResult<FollowMode[]> findFollowMode();
	
	/**
	 * 列举执行人提取方式类型
	 * @return
	 */
	@RequestMapping(value = "/findExtractType",method = RequestMethod.GET)
	public APIResult<ExtractType[]> findExtractType();
	
	/**
	 * 获取网关的决策类型
	 * @return
	 */
	@RequestMapping(value = "/findDecideType",method = RequestMethod.GET)
	public APIResult<DecideType[]> findDecideType();
	
	/**
	 * 查找流程操作类型
	 * @return
	 */
	@RequestMapping(value = "/findBpmOperType",method = RequestMethod.GET)
	public APIResult<BpmOperTypeEnum[]> findBpmOperType();
	
	/**
	 * 查找流程任务类型
	 * @return
	 */
	@RequestMapping(value = "/findTaskType",method = RequestMethod.GET)
	public APIResult<TaskType[]> findTaskType();
	
	/**
	 * 列出打印模板的模板类型
	 * @return
	 */
	@RequestMapping(value = "/findTemplateType",method = RequestMethod.GET)
	public APIResult<TemplateType[]> findTemplateType();
	
	/**
	 * 流程变量类型
	 * @return
	 */
	@RequestMapping(value = "/findVariableType",method = RequestMethod.GET)
	public APIResult<VariableType[]> findVariableType();
	
	/**
	 * 会签结果类型
	 * @return
	 */
	@RequestMapping(value = "/findVoteResult",method = RequestMethod.GET)
	public APIResult<VoteResult[]> findVoteResult();
	
	
	/**
	 * 会签类型
	 * @return
	 */
	@RequestMapping(value = "/findVoteType",method = RequestMethod.GET)
	public APIResult<VoteType[]> findVoteType();
	
	/**
	 * 流程定义的可能状态
	 * @return
	 */
	@RequestMapping(value = "/findBpmDefinitionState",method = RequestMethod.GET)
	public APIResult<IBpmDefine.STATE[]> findBpmDefinitionState();
	
	/**
	 * 系统信息
	 * @return
	 */
	@RequestMapping(value = "/system",method = RequestMethod.GET)
	APIResult<Map<String,Object>> systemInfo();
}
