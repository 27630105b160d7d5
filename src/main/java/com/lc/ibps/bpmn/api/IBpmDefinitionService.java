package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.model.BpmDefCopyVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 流程定义接口
 */
@Validated
@RequestMapping("/bpm/definition")
@RestController
public interface IBpmDefinitionService {

	/**
	 * 流程定义的分页列表查询。
	 * @param apiRequest
	 * @return APIResult<APIPageList<BpmDefinePo>>
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<BpmDefinePo>> query(@RequestBody(required=true)APIRequest apiRequest);
	
	/**
	 * 流程定义的详情查询。
	 *
	 * @param defId
	 * @return
	 */
	@RequestMapping(value = "/get",method = RequestMethod.GET)
	APIResult<BpmDefinePo> get(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.id}") @RequestParam(name = "defId", required = true) String defId);
	
	/**
	 * 根据定义的key获取流程定义。
	 * @param defKey
	 * @return
	 */
	@RequestMapping(value = "/getByDefKey",method = RequestMethod.GET)
	APIResult<BpmDefinePo> getByDefKey(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defKey}") @RequestParam(name = "defKey", required = true) String defKey);
	
	/**
	 * 复制流程
	 * @param bpmDefCopyVo
	 * @return
	 */
	@RequestMapping(value = "/copy",method = RequestMethod.POST)
	APIResult<Void> copy(@RequestBody(required=true)@Valid BpmDefCopyVo bpmDefCopyVo);
	
	/**
	 * 流程定义的判断defKey是否存在。
	 * @param defId
	 * @param defKey
	 * @return
	 */
	@RequestMapping(value = "/isDefKeyExists",method = RequestMethod.POST)
	APIResult<Boolean> isDefKeyExists(@RequestParam(name = "defId", required =false) String defId,@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defKey}") @RequestParam(name = "defKey",required = true) String defKey);
	
	/**
	 * 移除流程定义。
	 * @param defIds
	 * @return
	 */
	@RequestMapping(value = "/remove",method = RequestMethod.POST)
	APIResult<Void> remove(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.BpmDefinitionProvider.setCategory.defIds}") @RequestParam(name = "defIds", required = true) String[] defIds);

	/**
	 * 清理数据。
	 * @param defId
	 * @return
	 */
	@RequestMapping(value = "/cleanData",method = RequestMethod.POST)
	APIResult<Void> cleanData(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}") @RequestParam(name = "defId", required =true) String defId);

	
	/**
	 * 为定义设置分类。
	 * @param typeId
	 * @param definitionIds
	 * @return
	 */
	@RequestMapping(value = "/setCategory",method = RequestMethod.POST)
	APIResult<Void> setCategory(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmDefinitionProvider.setCategory.typeId}") @RequestParam(name = "typeId", required =true) String typeId,@NotEmpty(message = "{com.lc.ibps.bpmn.provider.BpmDefinitionProvider.setCategory.defIds}") @RequestParam(name = "defIds", required = true) String[] definitionIds);
	
	/**
	 * 获取Bpmn xml内容。
	 * @param defId
	 * @param type
	 */
	@RequestMapping(value = "/bpmnXml",method = RequestMethod.GET)
	void bpmnXml(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}") @RequestParam(name = "defId", required =true) String defId, @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.type}") @RequestParam(name = "type", required = true) String type);
	
	/**
	 * 部署流程定义。
	 * @param defId
	 * @return
	 */
	@RequestMapping(value = "/deploy",method = RequestMethod.POST)
	APIResult<Void> deploy(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}")@RequestParam(name = "defId",required = true) String defId);
	
	/**
	 * 导出流程定义。
	 * @param defIds
	 */
	@RequestMapping(value = "/export",method = RequestMethod.POST)
	APIResult<Void> export(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.BpmDefinitionProvider.export.ids}") @RequestParam(name = "ids", required = true) String[] defIds);
	
	/**
	 * 导入流程定义文件。
	 * @param multipartFile
	 * @return
	 */
	@RequestMapping(value = "/importBpm",method = RequestMethod.POST, consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	APIResult<Void> importBpm(@RequestPart(name = "multipartFile", required=true)MultipartFile multipartFile);
	
	/**
	 * 流程定义的挂起。
	 * @param defId
	 * @param cascade 级连
	 * @return
	 */
	@RequestMapping(value = "/suspend",method = RequestMethod.POST)
	APIResult<Void> suspend(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}") @RequestParam(name = "defId", required = true) String defId,
			@NotNull(message = "{com.lc.ibps.bpmn.provider.public.cascade}") @RequestParam(name = "cascade", required = true) Boolean cascade);
	
	/**
	 * 流程定义的恢复。
	 * @param defId
	 * @param cascade
	 * @return
	 */
	@RequestMapping(value = "/recover",method = RequestMethod.POST)
	APIResult<Void> recover(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defId}") @RequestParam(name = "defId", required = true) String defId,
			@NotNull(message = "{com.lc.ibps.bpmn.provider.public.cascade}") @RequestParam(name = "cascade", required = true) Boolean cascade);
	
	
	/**
	 * 流程批量定义的挂起。
	 * @param defIds
	 * @param cascade
	 * @return
	 */
	@RequestMapping(value = "/batchSuspend",method = RequestMethod.POST)
	APIResult<Void> batchSuspend(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defIds}") @RequestParam(name = "defIds", required = true) String defIds,
			@NotNull(message = "{com.lc.ibps.bpmn.provider.public.cascade}") @RequestParam(name = "cascade", required = true) Boolean cascade);
	
	/**
	 * 流程批量定义的恢复。
	 * @param defIds
	 * @param cascade
	 * @return
	 */
	@RequestMapping(value = "/batchRecover",method = RequestMethod.POST)
	APIResult<Void> batchRecover(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.defIds}") @RequestParam(name = "defIds", required = true) String defIds,
			@NotNull(message = "{com.lc.ibps.bpmn.provider.public.cascade}") @RequestParam(name = "cascade", required = true) Boolean cascade);

	/**
	 * 保存常用流程。
	 * @param definitionIds
	 */
	@RequestMapping(value = "/saveFavorites",method = RequestMethod.POST)
	APIResult<Void> saveFavorites(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.public.defIds}")@RequestParam(name = "defIds", required = true) String[] definitionIds);
	
	/**
	 * 移除常用流程。
	 * @param definitionIds
	 */
	@RequestMapping(value = "/removeFavorites",method = RequestMethod.POST)
	APIResult<Void> removeFavorites(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.public.defIds}") @RequestParam(name = "defIds", required = true) String[] definitionIds);
	
	/**
	 * 常用流程排序。
	 * @param sort
	 * @param definitionIds
	 */
	@RequestMapping(value = "/sortFavorites",method = RequestMethod.POST)
	APIResult<Void> sortFavorites(@RequestParam(name = "sort", required = false) String sort,
			@NotEmpty(message = "{com.lc.ibps.bpmn.provider.public.defIds}") @RequestParam(name = "defIds", required = true) String[] definitionIds);
	
	/**
	 * 判断定义是否存在
	 * @param defId
	 * @param defKey
	 * @return
	 */
	@RequestMapping(value = "/checkExist",method = RequestMethod.GET)
	APIResult<Boolean> checkExist(@RequestParam(name = "defId", required = false) String defId, @RequestParam(name = "defKey", required = false) String defKey);
	
	/**
	 * 流程定义表单分页列表查询。
	 * @param apiRequest
	 * @return APIResult<APIPageList<BpmDefinePo>>
	 */
	@RequestMapping(value = "/queryByFormKey", method = RequestMethod.POST)
	APIResult<APIPageList<BpmDefinePo>> queryByFormKey(@RequestBody(required=true)APIRequest apiRequest);
	
	/**
	 * 检测模板是否在流程中被使用
	 * @param ids
	 * @return APIResult<Boolean>
	 */
	@RequestMapping(value = "/check/printTempalte/used", method = RequestMethod.POST)
	APIResult<Boolean> checkPrintTempalteUsed(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.public.ids}") @RequestParam(name = "ids", required = true) String[] ids);
}
