/*
 * Exposes a single POST endpoint at /bpm/supervise/execute that takes no input and returns an
 * APIResult with no payload, so callers only read its success or error status.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.cloud.entity.APIResult;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RequestMapping("/bpm/supervise")
@RestController
public interface IBpmSuperviseService {
	
	/**
	 * 督办
	 * @return
	 */
	@RequestMapping(value = "/execute", method = RequestMethod.POST)
	APIResult<Void> execute();
}
