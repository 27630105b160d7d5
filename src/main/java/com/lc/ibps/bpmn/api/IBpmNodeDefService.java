/*
 * Declares the HTTP contract for reading and previewing per-node settings of a process definition:
 * condition editing data, same-node reject settings, task plugins, process variables, visible
 * variables and outgoing nodes. Spring MVC binds query parameters, or a JSON APIRequest body for
 * previewCondition, onto these methods. It then checks the constraint annotations and hands the
 * call to the class that implements the interface. Every method answers with an APIResult wrapper,
 * so callers read success, error and payload from one envelope. Most lookups are keyed by the pair
 * defId and nodeId, and no call depends on another having run first.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import net.sf.json.JSONArray;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RequestMapping("/bpm/node/def")
@RestController
public interface IBpmNodeDefService {
	/**
	 * 节点条件编辑
	 * @param nodeType 节点类型
	 * @return
	 */
	@RequestMapping(value = "/conditionEdit", method = RequestMethod.GET)
	APIResult<Map<String, Object>> conditionEdit(@RequestParam(name="nodeType", required = false) String nodeType);
	
	/**
	 * 同源驳回配置信息
	 * @param defId
	 * @param nodeId
	 * @return
	 */
	@RequestMapping(value = "/sameNodeDialog", method = RequestMethod.GET)
	APIResult<Map<String, Object>> sameNodeDialog(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}") 
									@RequestParam(name = "defId", required = true) 
									String defId,
									@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}") 
									@RequestParam(name = "nodeId", required = true) 
									String nodeId);
	
	/**
	 * 根据条件脚本获取用户
	 * @param apiRequest 请求参数
	 * @return
	 */
	@RequestMapping(value = "/previewCondition", method = RequestMethod.POST)
	APIResult<APIPageList<User>> previewCondition(@RequestBody(required=true) APIRequest apiRequest);
	
	/**
	 * 获取任务插件
	 * 
	 * @param defId
	 * @param nodeId
	 * @param pluginType
	 * @return
	 */
	@RequestMapping(value = "/autoTaskPluginGet", method = RequestMethod.GET)
	APIResult<Map<String, Object>> autoTaskPluginGet(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}")
						 @RequestParam(name = "defId", required = true) 
						 String defId,
						 @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}")
						 @RequestParam(name = "nodeId", required = true) 
						 String nodeId,
						 @NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmNodeDefProvider.autoTaskPluginGet.pluginType}")
						 @RequestParam(name = "pluginType", required = true) 
						 String pluginType);
	
	/**
	 * 流程变量
	 * @param defId
	 * @param nodeId
	 * @param includeBpmConstants 是否包含系统参数
	 * @return
	 */
	@RequestMapping(value = "/flowVarJson", method = RequestMethod.GET)
	APIResult<JSONArray> flowVarJson(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}")
						 @RequestParam(name = "defId", required = true) 
						 String defId,
						 @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}")
						 @RequestParam(name = "nodeId", required = true) 
						 String nodeId,
						 @NotNull(message = "{com.lc.ibps.bpmn.provider.BpmNodeDefProvider.flowVarJson.includeBpmConstants}")
						 @RequestParam(name = "includeBpmConstants", required = true) 
						 Boolean includeBpmConstants);
	
	/**
	 * 流程变量
	 * @param defId
	 * @param nodeId
	 * @param includeBpmConstants 是否包含系统参数
	 * @return
	 */
	@RequestMapping(value = "/flowVar", method = RequestMethod.GET)
	APIResult<List<Object>> flowVar(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}")
						 @RequestParam(name = "defId", required = true) 
						 String defId,
						 @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}")
						 @RequestParam(name = "nodeId", required = true) 
						 String nodeId,
						 @NotNull(message = "{com.lc.ibps.bpmn.provider.BpmNodeDefProvider.flowVarJson.includeBpmConstants}")
						 @RequestParam(name = "includeBpmConstants", required = true) 
						 Boolean includeBpmConstants);
	
	/**
	 * 获取节点可见变量
	 * @param defId 	定义ID
	 * @param nodeId	节点ID
	 * @return
	 */
	@RequestMapping(value = "/getNodeVariable", method = RequestMethod.GET)
	APIResult<List<IBpmVariableDefine>> getNodeVariable(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}")
							 @RequestParam(name = "defId", required = true) 
							 String defId, 
							 @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}")
							 @RequestParam(name = "nodeId", required = true) 
							 String nodeId);
	
	/**
	 * 返回当前节点的往外连接的节点
	 * @param defId 	定义ID
	 * @param nodeId	节点ID
	 * @return
	 */
	@RequestMapping(value = "/getOutgoingNodes", method = RequestMethod.GET)
	APIResult<List<IBpmNodeDefine>> getOutgoingNodes(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}")
													 @RequestParam(name = "defId", required = true) 
													 String defId,
													 @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}")
													 @RequestParam(name = "nodeId", required = true) 
													 String nodeId);

}
