/*
 * Serves supervision-task records over REST by passing each call straight to the DAO and wrapping
 * what comes back in an APIResult. Listing reads every row and hands the rows, together with the
 * request, to APIPageList.of. The get, remove and save methods touch only the given IDs or entity.
 */
package com.lc.ibps.bpmn.provider;

import com.lc.ibps.bpmn.api.IBpmTaskSuperviseService;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSuperviseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSupervisePo;
import com.lc.ibps.cloud.entity.*;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BpmTaskSuperviseProvider implements IBpmTaskSuperviseService {

	@Autowired
	private BpmTaskSuperviseDao bpmTaskSuperviseDao;

	public APIResult<APIPageList<BpmTaskSupervisePo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmTaskSuperviseDao.findAll(), apiRequest));
	}

	public APIResult<BpmTaskSupervisePo> get(String id) {
		// An unknown id throws IllegalArgumentException, which ExceptionAdvice returns as a
		// state-500 result carrying this message and the id.
		return new APIResult<>(bpmTaskSuperviseDao.findById(id).orElseThrow(() -> new IllegalArgumentException("任务督办不存在：" + id)));
	}

	public APIResult<Void> remove(String[] ids) {
		bpmTaskSuperviseDao.deleteAllById(Arrays.asList(ids));
		return new APIResult<>();
	}

	public APIResult<Void> save(BpmTaskSupervisePo bpmTaskSupervisePo) {
		bpmTaskSuperviseDao.save(bpmTaskSupervisePo);
		return new APIResult<>();
	}
}
