/*
 * Declares the HTTP contract for task change records under /bpm/task/change: counting, paging,
 * listing, fetching, removing and editing BpmTaskChangePo entries, setting their status, and
 * checking whether a task may shift. The query endpoints take an APIRequest JSON body. The
 * single-record calls take query parameters, which Spring validates before the implementation
 * runs.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import java.util.List;
import java.util.Map;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RequestMapping("/bpm/task/change")
@RestController
public interface IBpmTaskChangeService {
	
	/**
	 * Takes the same APIRequest body shape as query but returns only an Integer count rather than
	 * a page.
	 */
	@RequestMapping(value = "/query/count", method = RequestMethod.POST)
	APIResult<Integer> queryCount(@RequestBody(required = true) APIRequest apiRequest);
	
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<BpmTaskChangePo>> query(@RequestBody(required = true) APIRequest apiRequest);
	
	/**
	 * A GET with no parameters at all, returning a plain list instead of a page.
	 */
	@RequestMapping(value = "/query2", method = RequestMethod.GET)
	APIResult<List<BpmTaskChangePo>> query2();
	

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<BpmTaskChangePo> get(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.id}")
							 @RequestParam(name = "id", required = true) 
							 String id);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.public.ids}")
			 @RequestParam(name = "ids", required = true) 
			 String[] ids);

	/**
	 * 设置流转状态
	 * @param id
	 * @param status 状态（默认cancel）
	 * @return
	 */
	@RequestMapping(value = "/setStatus", method = RequestMethod.POST)
	APIResult<Void> setStatus(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.id}")
			@RequestParam(name = "id", required = true) 
			String id,
			@RequestParam(name = "status", required = false, defaultValue = "cancel") 
			String status);

	/**
	 * 可转移到已完成任务节点
	 * 
	 * @return
	 */
	@RequestMapping(value = "/allowShfit", method = RequestMethod.GET)
	APIResult<Map<String, Boolean>> allowShfit(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
					 @RequestParam(name = "taskId", required = true) 
					 String taskId);

	/**
	 * Both id and taskId are optional and carry no constraint, so either arrives as null when
	 * omitted.
	 */
	@RequestMapping(value = "/edit", method = RequestMethod.GET)
	APIResult<BpmTaskChangePo> edit(@RequestParam(name = "id", required = false) String id, @RequestParam(name = "taskId", required = false) String taskId);
}
