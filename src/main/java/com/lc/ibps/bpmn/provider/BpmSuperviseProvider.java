/*
 * Turns stored supervise entries into reminder records. execute walks every supervise entry and
 * checks through the engine's task query that its task is still active. It then saves one record
 * for each supervise user linked to that entry, carrying the entry's content. Each call adds a
 * fresh set, so repeated calls accumulate records.
 */
package com.lc.ibps.bpmn.provider;

import com.lc.ibps.bpmn.api.IBpmSuperviseService;
import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.cloud.entity.APIResult;

import org.flowable.engine.TaskService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

/**
 * 督办：任务仍待办的督办，给每个被督办人一条督办记录
 */
@RestController
@Transactional
public class BpmSuperviseProvider implements IBpmSuperviseService {

	@Autowired
	private BpmTaskSuperviseDao bpmTaskSuperviseDao;
	@Autowired
	private BpmTaskSuperviseUserDao bpmTaskSuperviseUserDao;
	@Autowired
	private BpmTaskSuperviseRecDao bpmTaskSuperviseRecDao;
	@Autowired
	private TaskService taskService;

	public APIResult<Void> execute() {
		for (BpmTaskSupervisePo supervise : bpmTaskSuperviseDao.findAll()) {
			// A completed task no longer appears in the runtime query, so its entry produces no
			// records.
			if (taskService.createTaskQuery().taskId(supervise.getTaskId()).count() > 0) {
				// All supervise users are loaded again for each entry and filtered in memory by
				// supervise id.
				bpmTaskSuperviseUserDao.findAll().stream().filter(u -> supervise.getId().equals(u.getSuperviseId())).forEach(u -> {
					BpmTaskSuperviseRecPo rec = new BpmTaskSuperviseRecPo();
					rec.setSuperviseId(supervise.getId());
					rec.setUserId(u.getUserId());
					rec.setContent(supervise.getContent());
					bpmTaskSuperviseRecDao.save(rec);
				});
			}
		}
		return new APIResult<>();
	}
}
