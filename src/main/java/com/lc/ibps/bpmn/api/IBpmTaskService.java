/*
 * Declares the HTTP contract for process tasks under /bpm/task: querying and fetching tasks,
 * loading data for task screens, performing actions such as agree, oppose, save, revoke, abandon,
 * trigger, reject and end, and managing assignment, locks and suspension. Many actions come as a
 * pair: a path, plus the same path with an /async suffix, both taking the same body type. Loaders
 * are GETs that take task ids and return a Map, while actions are POSTs returning an APIResult
 * with no payload.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.vo.BpmActionAbandonVo;
import com.lc.ibps.bpmn.vo.BpmActionAgreeBatchVo;
import com.lc.ibps.bpmn.vo.BpmActionAgreeVo;
import com.lc.ibps.bpmn.vo.BpmActionOpposeBatchVo;
import com.lc.ibps.bpmn.vo.BpmActionOpposeVo;
import com.lc.ibps.bpmn.vo.BpmActionRejectPreviousVo;
import com.lc.ibps.bpmn.vo.BpmActionRejectStarterVo;
import com.lc.ibps.bpmn.vo.BpmActionRejectVo;
import com.lc.ibps.bpmn.vo.BpmActionRevokeVo;
import com.lc.ibps.bpmn.vo.BpmActionSaveVo;
import com.lc.ibps.bpmn.vo.BpmActionTriggerVo;
import com.lc.ibps.bpmn.vo.BpmTaskAgreeDataVo;
import com.lc.ibps.bpmn.vo.EndProcessVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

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

@Validated
@RequestMapping("/bpm/task")
@RestController
public interface IBpmTaskService {
	
	/**
	 * Uses POST so the APIRequest can travel as a JSON body; the answer is a page of task records.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<BpmTaskPo>> query(@RequestBody(required = true) APIRequest apiRequest);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<BpmTaskPo> get(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.id}") @RequestParam(value = "id",required = true)String id);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.public.ids}")
						@RequestParam(name = "ids", required = true)
						String[] ids);

	/**
	 * Answers with a name-to-value map for the given task; a blank taskId is rejected before any
	 * lookup.
	 */
	@RequestMapping(value = "/doNext", method = RequestMethod.GET)
	APIResult<Map<String, Object>> doNext(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
											@RequestParam(name = "taskId", required = true)
											String taskId);

	@RequestMapping(value = "/toStart", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toStart(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
									@RequestParam(name = "taskId", required = true)
									String taskId);

	/**
	 * formTaskId is optional and has no constraint, so it is null when omitted, while taskId must
	 * be non-blank.
	 */
	@RequestMapping(value = "/getFormData", method = RequestMethod.GET)
	APIResult<Map<String, Object>> getFormData(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
							  @RequestParam(name = "taskId", required = true)
							  String taskId,
							  @RequestParam(name = "formTaskId", required = false) 
							  String formTaskId);
	



	/**
	 * Takes a generic APIRequest body rather than a typed VO, so no bean validation runs on its
	 * contents here.
	 */
	@RequestMapping(value = "/completeBatch", method = RequestMethod.POST)
	APIResult<Void> completeBatch(@RequestBody(required = true) APIRequest apiRequest);
	
	
	/**
	 * Same body as completeBatch, mapped under the /async suffix.
	 */
	@RequestMapping(value = "/completeBatch/async", method = RequestMethod.POST)
	APIResult<Void> completeBatchAsync(@RequestBody(required = true) APIRequest apiRequest);
	
	
	/**
	 * Single completion, also driven by an untyped APIRequest body.
	 */
	@RequestMapping(value = "/complete", method = RequestMethod.POST)
	APIResult<Void> complete(@RequestBody(required = true) APIRequest apiRequest);
	
	/**
	 * Async-path twin of complete, with the identical body type.
	 */
	@RequestMapping(value = "/complete/async", method = RequestMethod.POST)
	APIResult<Void> completeAsync(@RequestBody(required = true) APIRequest apiRequest);
	
	

	@RequestMapping(value = "/agree/batch", method = RequestMethod.POST)
	APIResult<Void> agreeBatch(@RequestBody(required = true) @Valid BpmActionAgreeBatchVo vo);
	
	
	/**
	 * Same validated body as agreeBatch, under /async.
	 */
	@RequestMapping(value = "/agree/batch/async", method = RequestMethod.POST)
	APIResult<Void> agreeBatchAsync(@RequestBody(required = true) @Valid BpmActionAgreeBatchVo vo);
	
	

	@RequestMapping(value = "/agree", method = RequestMethod.POST)
	public APIResult<Void> agree(@RequestBody(required = true) @Valid BpmActionAgreeVo vo);
	
	
	/**
	 * Async twin of agree, with the same validated body.
	 */
	@RequestMapping(value = "/agree/async", method = RequestMethod.POST)
	public APIResult<Void> agreeAsync(@RequestBody(required = true) @Valid BpmActionAgreeVo vo);
	
	
	/**
	 * Mapped at /save/task rather than /save, so the full path is /bpm/task/save/task.
	 */
	@RequestMapping(value = "/save/task", method = RequestMethod.POST)
	public APIResult<Void> save(@RequestBody(required = true) @Valid BpmActionSaveVo vo);
	
	/**
	 * Async twin of save, served at /bpm/task/save/task/async.
	 */
	@RequestMapping(value = "/save/task/async", method = RequestMethod.POST)
	public APIResult<Void> saveAsync(@RequestBody(required = true) @Valid BpmActionSaveVo vo);
	
	
	/**
	 * The BpmActionRevokeVo body is validated before the implementation runs.
	 */
	@RequestMapping(value = "/revoke", method = RequestMethod.POST)
	public APIResult<Void> revoke(@RequestBody(required = true) @Valid BpmActionRevokeVo vo);
	
	
	
	/**
	 * Async twin of revoke.
	 */
	@RequestMapping(value = "/revoke/async", method = RequestMethod.POST)
	public APIResult<Void> revokeAsync(@RequestBody(required = true) @Valid BpmActionRevokeVo vo);
	
	@RequestMapping(value = "/oppose", method = RequestMethod.POST)
	public APIResult<Void> oppose(@RequestBody(required = true) @Valid BpmActionOpposeVo vo);
	
	@RequestMapping(value = "/oppose/async", method = RequestMethod.POST)
	public APIResult<Void> opposeAsync(@RequestBody(required = true) @Valid BpmActionOpposeVo vo);
	
	
	
	/**
	 * Batch form of oppose, taking BpmActionOpposeBatchVo with the same validation.
	 */
	@RequestMapping(value = "/oppose/batch", method = RequestMethod.POST)
	public APIResult<Void> opposeBatch(@RequestBody(required = true) @Valid BpmActionOpposeBatchVo vo);
	
	
	/**
	 * Async twin of opposeBatch.
	 */
	@RequestMapping(value = "/oppose/batch/async", method = RequestMethod.POST)
	public APIResult<Void> opposeBatchAsync(@RequestBody(required = true) @Valid BpmActionOpposeBatchVo vo);
	
	
	@RequestMapping(value = "/abandon", method = RequestMethod.POST)
	public APIResult<Void> abandon(@RequestBody(required = true) BpmActionAbandonVo vo);
	
	@RequestMapping(value = "/abandon/async", method = RequestMethod.POST)
	public APIResult<Void> abandonAsync(@RequestBody(required = true) BpmActionAbandonVo vo);
	
	
	

	@RequestMapping(value = "/trigger", method = RequestMethod.POST)
	public APIResult<Void> trigger(@RequestBody(required = true) BpmActionTriggerVo vo);
	
	
	@RequestMapping(value = "/trigger/async", method = RequestMethod.POST)
	public APIResult<Void> triggerAsync(@RequestBody(required = true) BpmActionTriggerVo vo);
	

	@RequestMapping(value = "/reject", method = RequestMethod.POST)
	public APIResult<Void> reject(@RequestBody(required = true) BpmActionRejectVo vo);
	
	@RequestMapping(value = "/reject/async", method = RequestMethod.POST)
	public APIResult<Void> rejectAsync(@RequestBody(required = true) BpmActionRejectVo vo);
	
	@RequestMapping(value = "/reject/starter", method = RequestMethod.POST)
	public APIResult<Void> rejectToStarter(@RequestBody(required = true) @Valid BpmActionRejectStarterVo vo);
	
	@RequestMapping(value = "/reject/starter/async", method = RequestMethod.POST)
	public APIResult<Void> rejectToStarterAsync(@RequestBody(required = true) @Valid BpmActionRejectStarterVo vo);

	/**
	 * Takes a validated BpmActionRejectPreviousVo body at /reject/previous.
	 */
	@RequestMapping(value = "/reject/previous", method = RequestMethod.POST)
	public APIResult<Void> rejectToPrevious(@RequestBody(required = true) @Valid BpmActionRejectPreviousVo vo);
	
	
	/**
	 * Async twin of rejectToPrevious.
	 */
	@RequestMapping(value = "/reject/previous/async", method = RequestMethod.POST)
	public APIResult<Void> rejectToPreviousAsync(@RequestBody(required = true) @Valid BpmActionRejectPreviousVo vo);

	@RequestMapping(value = "/toAgreeDialog", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toAgreeDialog(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
			 						@RequestParam(name = "taskIds", required = true)
			 						String taskIds,
			 						@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider,toAgreeDialog.actionName}")
			 						@RequestParam(name = "actionName", required = true)
			 						String actionName);
	
	/**
	 * Same parameters and message keys as toAgreeDialog, served at /toAgree.
	 */
	@RequestMapping(value = "/toAgree", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toAgree(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
			 						@RequestParam(name = "taskIds", required = true)
			 						String taskIds,
			 						@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider,toAgreeDialog.actionName}")
			 						@RequestParam(name = "actionName", required = true)
			 						String actionName);

	/**
	 * Takes one non-blank taskId and answers with a map.
	 */
	@RequestMapping(value = "/toRejectStarter", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toRejectStarter(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
								@RequestParam(name = "taskId", required = true)
								String taskId);

	/**
	 * 驳回
	 * 
	 * @param taskId
	 *            任务Id
	 * @return
	 */
	@RequestMapping(value = "/toReject", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toReject(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
					 @RequestParam(name = "taskId", required = true) 
					 String taskId);
	/**
	 * 退回至前一步
	 * 
	 * @param taskId
	 * @return
	 */
	@RequestMapping(value = "/toRejectToPrevious", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toRejectToPrevious(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
								 @RequestParam(name = "taskId", required = true) 
								 String taskId);
	/**
	 * 退回至开始节点
	 * 
	 * @param taskId
	 * @return
	 */
	@RequestMapping(value = "/toRejectToStart", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toRejectToStart(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
								 @RequestParam(name = "taskId", required = true) 
								 String taskId);
	
	/**
	 * Same shape as the other to* loaders: one non-blank taskId in, a map out.
	 */
	@RequestMapping(value = "/toAddSignTask", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toAddSignTask(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
									 @RequestParam(name = "taskId", required = true) 
									 String taskId);
	
	
	/**
	 * GET counterpart to the doEndProcess POSTs, keyed by one non-blank taskId.
	 */
	@RequestMapping(value = "/toEndProcess", method = RequestMethod.GET)
	APIResult<Map<String, Object>> toEndProcess(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
			 					 @RequestParam(name = "taskId", required = true) 
			 					 String taskId);
	
	/**
	 * Only taskId is required; messageType and endReason are null when omitted. The method shares
	 * its name with the body-based form below, which Java allows because the parameter lists
	 * differ.
	 */
	@RequestMapping(value = "/doEndProcess", method = RequestMethod.POST)
	APIResult<Void> doEndProcess(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
						@RequestParam(name = "taskId", required = true) 
						String taskId,
						@RequestParam(name = "messageType", required = false) String messageType,
						@RequestParam(name = "endReason", required = false) String endReason);
	
	@RequestMapping(value = "/doEndProcess/apply", method = RequestMethod.POST)
	APIResult<Void> doEndProcess(@RequestBody(required = true) @Valid EndProcessVo vo);
	
	

	/**
	 * 流程图与高亮线
	 * 
	 * @param taskId
	 * @return
	 */
	@RequestMapping(value = "/flowImage", method = RequestMethod.GET)
	APIResult<Map<String, Object>> flowImage(@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
								 @RequestParam(name = "taskId", required = true) 
								 String taskId);
	
	/**
	 * Only nodeId is required; taskId, instId and bizKey are all optional, so any mix of them,
	 * including none, passes binding and validation.
	 */
	@RequestMapping(value="/nodeApproval",method= RequestMethod.GET)
	APIResult<Map<String, Object>> nodeApproval(@RequestParam(name = "taskId", required = false) 
			String taskId,
			@RequestParam(name = "instId", required = false) 
			String instId,
			@RequestParam(name = "bizKey", required = false) 
			String bizKey,
			@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}")
			@RequestParam(name = "nodeId", required = true) 
			String nodeId);
	
	/**
	 * instId and nodeId must be non-blank, while approvalId is optional and falls back to its
	 * defaultValue when omitted.
	 */
	@RequestMapping(value = "/nodeExecutor", method = RequestMethod.GET)
	APIResult<Map<String, Object>> nodeExecutor(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.nodeApproval.instId}") @RequestParam(name = "instId", required = true) String instId,
								 @NotBlank(message = "{com.lc.ibps.bpmn.provider.public.nodeId}") @RequestParam(name = "nodeId", required = true) String nodeId,
								 @RequestParam(name = "approvalId", defaultValue = "", required = false) String approvalId);
	
	/**
	 * The request parameter is named taskId but binds to the array taskIds, so
	 * taskId=t1,t2&userId=u1 gives taskIds [t1, t2] and userIds [u1]. Each array must hold at
	 * least one entry.
	 */
	@RequestMapping(value = "/assignee", method = RequestMethod.POST)
	APIResult<Void> assignee(@NotEmpty(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.assignee.taskId}")
							 @RequestParam(name = "taskId", required = true) String[] taskIds,
							 @NotEmpty(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.assignee.userId}")
							 @RequestParam(name = "userId", required = true) String[] userIds);
	
	/**
	 * Takes one non-blank taskId and returns no payload, with its own message key.
	 */
	@RequestMapping(value = "/lock", method = RequestMethod.POST)
	APIResult<Void> lock(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.lock.taskId}")
				  @RequestParam(name = "taskId", required = true) String taskId);
	
	/**
	 * Mirror of lock, checked under a separate message key.
	 */
	@RequestMapping(value = "/unlock", method = RequestMethod.POST)
	APIResult<Void> unlock(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.unlock.taskId}")
				  @RequestParam(name = "taskId", required = true) String taskId);
	
	/**
	 * Acts on one taskId, while the batch forms below take a single taskIds string instead.
	 */
	@RequestMapping(value = "/suspendProcess", method = RequestMethod.POST)
	APIResult<Void> suspendProcess(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.suspendProcess.taskId}")
								@RequestParam(name = "taskId", required = true) String taskId);
	
	@RequestMapping(value = "/recoverProcess", method = RequestMethod.POST)
	APIResult<Void> recoverProcess(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.recoverProcess.taskId}")
								@RequestParam(name = "taskId", required = true) String taskId);
	
	/**
	 * taskIds is one String checked only for non-blankness, and it reuses the suspendProcess
	 * message key.
	 */
	@RequestMapping(value = "/batchSuspendProcess", method = RequestMethod.POST)
	APIResult<Void> batchSuspendProcess(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.suspendProcess.taskId}")
								@RequestParam(name = "taskIds", required = true) String taskIds);
	
	/**
	 * Reuses the recoverProcess message key and takes the same single-string taskIds as
	 * batchSuspendProcess.
	 */
	@RequestMapping(value = "/batchRecoverProcess", method = RequestMethod.POST)
	APIResult<Void> batchRecoverProcess(@NotBlank(message = "{com.lc.ibps.bpmn.provider.BpmTaskProvider.recoverProcess.taskId}")
								@RequestParam(name = "taskIds", required = true) String taskIds);
	
	@RequestMapping(value = "/agreeData/vo", method = RequestMethod.POST)
	APIResult<Void> agreeData(@RequestBody(required = true) @Valid BpmTaskAgreeDataVo vo);
	
	
	/**
	 * Same APIRequest body and page type as query, on its own path.
	 */
	@RequestMapping(value = "/queryByUserId", method = RequestMethod.POST)
	APIResult<APIPageList<BpmTaskPo>> queryByUserId(@RequestBody(required = true) APIRequest apiRequest);
}
