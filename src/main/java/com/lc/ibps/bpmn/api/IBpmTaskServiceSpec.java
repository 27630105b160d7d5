/*
 * Declares the Spring MVC contract for approving a task straight to a chosen node from posted form
 * data, in a blocking and an async form. The @Valid on each request body makes Spring validate it
 * before the call.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.vo.BpmAgreeToDestNodeVo;
import com.lc.ibps.cloud.entity.APIResult;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/bpm/task")
@RestController
@Validated
public interface IBpmTaskServiceSpec {

	@RequestMapping(value = "/agree/dest/node/by/data", method = RequestMethod.POST)
	APIResult<Void> agreeToDestNodeByData(@RequestBody(required = true) @Valid BpmAgreeToDestNodeVo bpmAgreeToDestNodeVo);

	/**
	 * Takes the same body as the blocking endpoint; only the /async path suffix tells the two
	 * routes apart.
	 */
	@RequestMapping(value = "/agree/dest/node/by/data/async", method = RequestMethod.POST)
	APIResult<Void> agreeToDestNodeByDataAsync(@RequestBody(required = true) @Valid BpmAgreeToDestNodeVo bpmAgreeToDestNodeVo);

}
