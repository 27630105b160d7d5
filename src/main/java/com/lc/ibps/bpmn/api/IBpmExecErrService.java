package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.persistence.entity.BpmExecErrPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import java.util.Map;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程执行错误历史表
 */
@Validated
@RequestMapping("/bpmExecErr")
@RestController
public interface IBpmExecErrService{

	/**
	 * 流程执行错误历史表的分页列表查询。
	 * @param apiRequest
	 * @return APIResult<APIPageList<BpmExecErrPo>>
	 */
	@RequestMapping(value = "/query",method = RequestMethod.POST)
	APIResult<APIPageList<BpmExecErrPo>> query(@RequestBody(required=true) APIRequest apiRequest);
	
	/**
	 * 流程执行错误历史表明细查询。
	 *
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/get",method = RequestMethod.GET)
	APIResult<BpmExecErrPo> get(@NotBlank(message = "{com.lc.ibps.demo.provider.BpmExecErrProvider.id}")@RequestParam(name = "id", required = true) String id);
	
	/**
	 * 流程执行错误历史表的移除。
	 * @param ids
	 * @return
	 */
	@RequestMapping(value = "/remove",method = RequestMethod.POST)
	APIResult<Void> remove(@NotEmpty(message = "{com.lc.ibps.demo.provider.BpmExecErrProvider.ids}")@RequestParam(name = "ids", required = true) String[] ids);
	
	/**
	 * 流程执行错误历史表的保存。
	 * @param bpmExecErrPo
	 */
	@RequestMapping(value = "/save",method = RequestMethod.POST)
	APIResult<Void> save(@NotNull(message = "{com.lc.ibps.demo.provider.BpmExecErrProvider.ids}")@RequestParam(name = "bpmExecErrPo", required = true) BpmExecErrPo bpmExecErrPo);

	/**
	 * 失败重试。
	 * @param id
	 */
	@RequestMapping(value = "/retryExec",method = RequestMethod.POST)
	APIResult<Void> retryExec( @NotEmpty(message = "{com.lc.ibps.demo.provider.BpmExecErrProvider.id}")@RequestParam(name = "id", required = true) String id);
	
	/**
	 * 失败重试(异步)。
	 * @param ids
	 */
	@RequestMapping(value = "/retryExec/async",method = RequestMethod.POST)
	APIResult<Void> retryExecAsync( @NotEmpty(message = "{com.lc.ibps.demo.provider.BpmExecErrProvider.ids}")@RequestParam(name = "ids", required = true) String[] ids);
	
	/**
	 * 获取自定义表单对应的数据。
	 *
	 * @param execErrId
	 * @return
	 */
	@RequestMapping(value = "/getBpmExecErrFormData",method = RequestMethod.GET)
	APIResult<Map<String, Object>> getBpmExecErrFormData(@NotEmpty(message = "{com.lc.ibps.demo.provider.BpmExecErrProvider.execErrId}")@RequestParam(name = "execErrId", required = true) String execErrId);

}
