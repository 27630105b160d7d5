package com.lc.ibps.office.api;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.desktop.entity.Infobox;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程服务 - 我发起的流程接口
 */
@Validated
@RequestMapping("/bpm/initiated")
@RestController
public interface IBpmInitiatedService {
	/**
	 * 获取 首页的开始菜单栏列表
	 * @see #findDashboardBpmn
	 */
	@RequestMapping(value = "/find/dashboard", method = RequestMethod.GET)
	APIResult<List<Infobox>> findDashboard();
	
	/**
	 * 获取 首页的bpm流程图
	 */
	@RequestMapping(value = "/find/dashboard/bpmn", method = RequestMethod.GET)
	APIResult<List<Infobox>> findDashboardBpmn();
	
	/**
	 * 获取 首页的代办列表
	 */
	@RequestMapping(value = "/find/dashboard/pending", method = RequestMethod.GET)
	APIResult<List<Infobox>> findDashboardPending();
	
	/**
	 * 获取 移动端首页的代办列表
	 */
	@RequestMapping(value = "/find/dashboard/mobile", method = RequestMethod.GET)
	APIResult<List<Infobox>> findDashboardMobile();
	
	/**
	 * 查询或得新建流程的数量
	 * @param apiRequest
	 */
	@RequestMapping(value = "/query/process/new/count", method = RequestMethod.POST)
	APIResult<Integer> processNewCount(@RequestBody(required = true) APIRequest apiRequest);
	
    /**
     * 查询新建流程列表
     * @param apiRequest
     */
	@RequestMapping(value = "/query/process/new", method = RequestMethod.POST)
	APIResult<APIPageList<BpmDefinePo>> processNew(@RequestBody(required = true) APIRequest apiRequest);
	
	/**
	 * 查询新建流程列表，用于调用api接口
	 */
	@RequestMapping(value = "/query/process/new2", method = RequestMethod.GET)
	APIResult<List<BpmDefinePo>> processNew2();
	
	/**
	 * 查询我的收藏列表    
	 * @param apiRequest
	 */
	@RequestMapping(value = "/query/favorited", method = RequestMethod.POST)
	APIResult<APIPageList<BpmDefinePo>> favorited(@RequestBody(required = true) APIRequest apiRequest);
	
	/**
	 * 查询我收藏的最新流程 
	 * @param apiRequest
	 */
	@RequestMapping(value = "/query/favorited/new", method = RequestMethod.POST)
	APIResult<List<Favorites>> favoritedNew(@RequestBody(required = true) APIRequest apiRequest);
	
	/**
	 * 查询我收藏的最新流程 ,用于调用api接口
	 */
	@RequestMapping(value = "/query/favorited/new2", method = RequestMethod.GET)
	APIResult<List<Favorites>> favoritedNew2();
	
	/**
	 * 查询我的请求数量
	 * @param request
	 */
	@RequestMapping(value = "/query/my/requested/count", method = RequestMethod.POST)
	APIResult<Integer> myRequestCount(@RequestBody(required = true) APIRequest request);
	
	/**
	 * 查询我的请求列表
	 * @param request
	 */
	@RequestMapping(value = "/query/my/requested", method = RequestMethod.POST)
	APIResult<APIPageList<BpmInstPo>> myRequest(@RequestBody(required = true) APIRequest request);
	
	/**
	 * 查询我的请求列表 , 用于调用api接口
	 */
	@RequestMapping(value = "/query/my/requested2", method = RequestMethod.GET)
	APIResult<List<BpmInstPo>> myRequest2();
	
	/**
	 * 查询我已完成的
	 */
	@RequestMapping(value = "/query/my/completed", method = RequestMethod.POST)
	APIResult<APIPageList<BpmInstPo>> myCompleted(@RequestBody(required = true) APIRequest request);
	
	/**
	 * 查询我草稿数量
	 */
	@RequestMapping(value = "/query/my/draft/count", method = RequestMethod.POST)
	APIResult<Integer> myDraftCount(@RequestBody(required = true) APIRequest request);
	
	/**
	 * 查询我草稿
	 */
	@RequestMapping(value = "/query/my/draft", method = RequestMethod.POST)
	APIResult<APIPageList<BpmInstPo>> myDraft(@RequestBody(required = true) APIRequest request);
	
	/**
	 * 查询我的已撤回数量
	 */
	@RequestMapping(value = "/query/my/revoke/count", method = RequestMethod.POST)
	APIResult<Integer> myRevokeCount(@RequestBody(required = true) APIRequest request);
	
	/**
	 * 删除草稿数据
	 * @param ids
	 */
	@RequestMapping(value = "/draft/remove", method = RequestMethod.POST)
	APIResult<Void> removeDraft(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.public.ids}") @RequestParam(name = "ids", required = true) String[] ids);

}
