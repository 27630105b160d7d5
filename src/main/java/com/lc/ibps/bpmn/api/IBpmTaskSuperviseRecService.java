/*
 * Declares the REST contract for supervise-record entities under /bpmTaskSuperviseRec: a paged
 * query from a JSON request, lookup by id, bulk removal and save. Every result is wrapped in
 * APIResult. The interface fixes only paths, HTTP methods and parameter binding, and
 * implementations supply the behavior.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskSuperviseRecPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/bpmTaskSuperviseRec")
@RestController
@Validated
public interface IBpmTaskSuperviseRecService {

	@RequestMapping(value = "/query",method = RequestMethod.POST)
	APIResult<APIPageList<BpmTaskSuperviseRecPo>> query(@RequestBody(required = true) APIRequest apiRequest);
	
	@RequestMapping(value = "/get", method ={RequestMethod.GET} )
	APIResult<BpmTaskSuperviseRecPo> get(@RequestParam(name="id",required = true) String id);
	
	/**
	 * Because ids is a request parameter, Spring binds either repeated ids values or one
	 * comma-separated value to the array.
	 */
	@RequestMapping(value = "/remove",method = RequestMethod.POST)
	APIResult<Void> remove(@RequestParam(name="ids",required = true) String[] ids);
	
	/**
	 * Unlike query, the entity arrives as a request parameter rather than a JSON body, so binding
	 * relies on a registered String-to-entity conversion.
	 */
	@RequestMapping(value = "/save",method = RequestMethod.POST)
	APIResult<Void> save(@RequestParam(name="bpmTaskSuperviseRecPo",required = true)  BpmTaskSuperviseRecPo bpmTaskSuperviseRecPo);
}
