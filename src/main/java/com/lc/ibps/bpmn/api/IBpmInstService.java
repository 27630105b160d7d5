package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.model.FlowHistoryVo;
import com.lc.ibps.bpmn.vo.BusDataStartVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程实例接口
 */
@Validated
@RequestMapping("/bpm/instance")
@RestController
public interface IBpmInstService {

	/**
	 * 流程实例分页列表。
	 * @param apiRequest
	 * @return APIPageList<BpmInstPo> 指定分页参数查询后呈现的结果集
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<BpmInstPo>> query(@RequestBody(required=true) APIRequest apiRequest);
	
	/**
	 * 流程实例获取。
	 * @param id
	 * @return BpmInstPo
	 */
	@RequestMapping(value = "/get",method = RequestMethod.GET)
	APIResult<BpmInstPo> get(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.id}") @RequestParam(name = "id", required = true) String id);
	
	/**
	 * 保存草稿。
	 * @param apiRequest
	 * @return
	 */
	@RequestMapping(value = "/saveDraft",method = RequestMethod.POST)
	APIResult<Void> saveDraft(@RequestBody(required=true)APIRequest apiRequest);
	
	/**
	 * 保存草稿(异步)。
	 * @param apiRequest
	 * @return
	 */
	@RequestMapping(value = "/saveDraft/async",method = RequestMethod.POST)
	APIResult<Void> saveDraftAsync(@RequestBody(required=true)APIRequest apiRequest);
	
	
	/**
	 * 移除流程实例。
	 * @param instanceIds
	 * @return
	 */
	@RequestMapping(value = "/remove",method = RequestMethod.POST)
	APIResult<Void> remove(@NotEmpty(message = "{com.lc.ibps.bpmn.public.instance.ids}") @RequestParam(name = "ids", required = true) String[] instanceIds);
	
	/**
	 * 流程启动前的数据准备。
	 * @param defId
	 * @param defKey
	 * @param instId
	 * @return
	 */
	@RequestMapping(value = "/toStart",method = RequestMethod.POST)
	APIResult<Map<String, Object>> toStart(@RequestParam(name = "defId", required =false) String defId, @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defKey}") @RequestParam(name = "defKey", required = true) String defKey,@RequestParam(name = "proInstId", required =false) String instId);
	
	/**
	 * 启动流程。
	 * @param apiRequest
	 * @return
	 */
	@RequestMapping(value = "/start",method = RequestMethod.POST)
	APIResult<Void> start(@RequestBody(required=true)APIRequest apiRequest);

	/**
	 * 启动流程(异步)。
	 * @param apiRequest
	 * @return
	 */
	@RequestMapping(value = "/start/async",method = RequestMethod.POST)
	APIResult<Void> startAsync(@RequestBody(required=true)APIRequest apiRequest);
	
	/**
	 * 获取表单内容。
	 * @param defId
	 * @param instId
	 * @param isCopy
	 * @return
	 */
	@RequestMapping(value = "getFormData",method = RequestMethod.GET)
	APIResult<Map<String, Object>> getFormData(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}") @RequestParam(name = "defId", required =true) String defId, @RequestParam(name = "proInstId", required =false) String instId, @RequestParam(name ="copy", required = false, defaultValue="false") boolean isCopy);

	/**
	 * 显示表单信息
	 * @param instId
	 * @return
	 */
	@RequestMapping(value = "instFormInfo",method = RequestMethod.GET)
	APIResult<Map<String, Object>> instFormInfo(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmInstProvider.instFormInfo.instId}") @RequestParam(name = "instId", required =true) String instId);
	
	/*
	 * 获取流程会签历史
	 * @param batch
	 * @return
	 */
	@RequestMapping(value = "flowHistorySign",method = RequestMethod.GET)
	APIResult<List<IBpmTaskApproval>> flowHistorySign(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmInstProvider.flowHistorySign.batch}") @RequestParam(name = "batch", required = true)String batch);
	
	/**
	 * 获取内部调用子流程流程历史
	 * @param instanceId
	 * @param nodeId
	 * @return
	 */
	@RequestMapping(value = "flowHistoryCallSub",method = RequestMethod.GET)
	APIResult<List<List<IBpmTaskApproval>>> flowHistoryCallSub(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmInstProvider.instFormInfo.instId}") @RequestParam(name = "instId", required = true)String instanceId,@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}") @RequestParam(name = "nodeId", required = true)String nodeId);
	
	/**
	 * 通过流程ID或流程定义Key或业务key获取流程流向图模型形状数据和连线数据
	 * @param instanceId
	 * @param defKey
	 * @param bizKey
	 * @return
	 */
	@RequestMapping(value = "flowImage",method = RequestMethod.GET)
	APIResult<Map<String, Object>> flowImage(@RequestParam(name = "id", required = false) String instanceId,@RequestParam(name = "defKey", required = false) String defKey,@RequestParam(name = "bizKey", required = false) String bizKey);

	/**
	 * 获得定义的流程图XML信息。
	 * @param instId
	 * @param defId
	 * @param defKey
	 * @param bizKey
	 * @param taskId
	 * @param isIgnoreInstIdNull
	 * @return
	 */
	@RequestMapping(value = "flowImageXml",method = RequestMethod.GET)
	APIResult<Map<String, Object>> flowImageXml(@RequestParam(name = "instId", required =false) String instId, @RequestParam(name = "defId", required =false) String defId, @RequestParam(name = "defKey", required =false) String defKey,@RequestParam(name = "bizKey", required =false) String bizKey,@RequestParam(name = "taskId", required =false) String taskId, @RequestParam(name = "ignoreInstIdNull",required = false, defaultValue="false") boolean isIgnoreInstIdNull) ;
	
	/**
	 * 根据流程定义的key和业务key获取流程实例信息。
	 * @param defKey
	 * @param bizKey
	 * @return
	 */
	@RequestMapping(value = "getByDefKeyBizKey",method = RequestMethod.GET)
	APIResult<IBpmProcInst> getByDefKeyBizKey(@RequestParam(name = "defKey", required =false) String defKey, @RequestParam(name = "bizKey", required = false)String bizKey);
	
	/**
	 * 获取指定流程状态。
	 * @param bizKey
	 * @return
	 */
	@RequestMapping(value = "getActionStatus",method = RequestMethod.GET)
	APIResult<String> getActionStatus(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmInstProvider.flowImage.bizKey}") @RequestParam(name = "bizKey", required = true)String bizKey);
	
	/**
	 * 列表启动流程。
	 * @param ids
	 * @param formKey
	 * @param defKey
	 * @return
	 */
	@RequestMapping(value = "/startFlowFromList",method = RequestMethod.POST)
	APIResult<String> startFlowFromList(@NotEmpty(message = "{com.lc.ibps.form.ids}") @RequestParam(name = "ids", required = true) String[] ids, @NotBlank(message = "{com.lc.ibps.form.formKey}")  @RequestParam(name = "formKey", required =true) String formKey, @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defKey}")  @RequestParam(name = "defKey", required =true) String defKey);
	
	/**
	 * 列表启动流程(异步)。
	 * @param ids
	 * @param formKey
	 * @param defKey
	 * @return
	 */
	@RequestMapping(value = "/startFlowFromList/async",method = RequestMethod.POST)
	APIResult<String> startFlowFromListAsync(@NotEmpty(message = "{com.lc.ibps.form.ids}") @RequestParam(name = "ids", required = true) String[] ids, @NotBlank(message = "{com.lc.ibps.form.formKey}")  @RequestParam(name = "formKey", required =true) String formKey, @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defKey}")  @RequestParam(name = "defKey", required =true) String defKey);
	

	/**
	 * 控制表单数据。
	 * @param busDataStartVo
	 * @return
	 */
	@RequestMapping(value = "/startFlowFromEdit",method = RequestMethod.POST)
	APIResult<String> startFlowFromEdit(@RequestBody(required=true)BusDataStartVo busDataStartVo);
	
	/**
	 * 控制表单数据(异步)。
	 * @param busDataStartVo
	 * @return
	 */
	@RequestMapping(value = "/startFlowFromEdit/async",method = RequestMethod.POST)
	APIResult<String> startFlowFromEditAsync(@RequestBody(required=true)BusDataStartVo busDataStartVo);
	
	/**
	 * 根据流程实例id/任务id获取流程历史和意见
	 * @param flowHistoryVo
	 * @return
	 */
	@RequestMapping(value = "/flowHistoryAndOpinion",method = RequestMethod.POST)
	APIResult<Map<String,Object>> flowHistoryAndOpinion(@RequestBody(required=true)@Valid FlowHistoryVo flowHistoryVo);
	
}
