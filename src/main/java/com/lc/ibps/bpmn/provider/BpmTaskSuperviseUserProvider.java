/*
 * Applies the same pattern to supervised users: list, get, remove and save each map to one DAO
 * call. Results are wrapped in an APIResult that stays at state 200 unless an exception reaches
 * ExceptionAdvice.
 */
package com.lc.ibps.bpmn.provider;

import com.lc.ibps.bpmn.api.IBpmTaskSuperviseUserService;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSuperviseUserDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSuperviseUserPo;
import com.lc.ibps.cloud.entity.*;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BpmTaskSuperviseUserProvider implements IBpmTaskSuperviseUserService {

	@Autowired
	private BpmTaskSuperviseUserDao bpmTaskSuperviseUserDao;

	public APIResult<APIPageList<BpmTaskSuperviseUserPo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmTaskSuperviseUserDao.findAll(), apiRequest));
	}

	public APIResult<BpmTaskSuperviseUserPo> get(String id) {
		// Throws instead of returning an empty result, so callers see a failed APIResult with the
		// missing id appended to the message.
		return new APIResult<>(bpmTaskSuperviseUserDao.findById(id).orElseThrow(() -> new IllegalArgumentException("被督办人不存在：" + id)));
	}

	public APIResult<Void> remove(String[] ids) {
		bpmTaskSuperviseUserDao.deleteAllById(Arrays.asList(ids));
		return new APIResult<>();
	}

	public APIResult<Void> save(BpmTaskSuperviseUserPo bpmTaskSuperviseUserPo) {
		bpmTaskSuperviseUserDao.save(bpmTaskSuperviseUserPo);
		return new APIResult<>();
	}
}
