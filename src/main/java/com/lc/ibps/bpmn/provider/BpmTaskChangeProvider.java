/*
 * Reads and updates stored task reassignment records. New records are built by
 * BpmTaskProvider.newChange and saved by its assignee method. Here they are listed, fetched,
 * deleted and given a status, and cancelling hands a still-active task back to its owner.
 */
package com.lc.ibps.bpmn.provider;

import static com.lc.ibps.org.OrgService.getCurrentUserId;

import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.cloud.entity.*;

import java.util.*;

import org.flowable.engine.TaskService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class BpmTaskChangeProvider implements IBpmTaskChangeService {

	@Autowired
	private BpmTaskChangeDao bpmTaskChangeDao;
	@Autowired
	private BpmTaskProvider bpmTaskProvider;
	@Autowired
	private TaskService taskService;

	public APIResult<Integer> queryCount(APIRequest apiRequest) {
		// The total is taken from paging the full record list through query.
		return new APIResult<>(query(apiRequest).getData().getPageResult().getTotalCount());
	}

	public APIResult<APIPageList<BpmTaskChangePo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmTaskChangeDao.findAll(), apiRequest));
	}

	public APIResult<List<BpmTaskChangePo>> query2() {
		String userId = getCurrentUserId();
		// Matches the current user as the owner or as one exact entry of the comma-separated
		// executor ids. For example, "u1,u2" matches u2 but not u, and the split does not trim
		// spaces.
		return new APIResult<>(bpmTaskChangeDao.findAll().stream()
				.filter(c -> userId.equals(c.getOwnerId()) || Arrays.asList(c.getExecutorId().split(",")).contains(userId)).toList());
	}

	public APIResult<BpmTaskChangePo> get(String id) {
		return new APIResult<>(bpmTaskChangeDao.findById(id).orElseThrow(() -> new IllegalArgumentException("转办记录不存在：" + id)));
	}

	public APIResult<Void> remove(String[] ids) {
		bpmTaskChangeDao.deleteAllById(Arrays.asList(ids));
		return new APIResult<>();
	}

	/**
	 * 设置状态；取消时仍待办的任务还给原执行人
	 */
	public APIResult<Void> setStatus(String id, String status) {
		BpmTaskChangePo change = get(id).getData();
		change.setStatus(status);
		// Only a cancel on a task still in the runtime query reassigns it to the owner. Any other
		// status, or a finished task, changes only the status.
		if ("cancel".equals(status) && taskService.createTaskQuery().taskId(change.getTaskId()).count() > 0) {
			taskService.setAssignee(change.getTaskId(), change.getOwnerId());
		}
		return new APIResult<>();
	}

	public APIResult<Map<String, Boolean>> allowShfit(String taskId) {
		// True when the task is among the current user's pending tasks of every kind.
		return new APIResult<>(Collections.singletonMap("allowShift",
				bpmTaskProvider.pendingTasks(getCurrentUserId(), null).stream().anyMatch(task -> task.getId().equals(taskId))));
	}

	public APIResult<BpmTaskChangePo> edit(String id, String taskId) {
		// With no id, returns an unsaved record prepared for the task.
		return id != null ? get(id) : new APIResult<>(bpmTaskProvider.newChange(taskId));
	}
}
