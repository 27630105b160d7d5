/*
 * Gives REST access to supervision records: each method makes one call on the record DAO and wraps
 * the outcome in an APIResult. It adds no checks of its own beyond the missing-record case in get.
 * Queries load every record before APIPageList.of receives them with the request.
 */
package com.lc.ibps.bpmn.provider;

import com.lc.ibps.bpmn.api.IBpmTaskSuperviseRecService;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSuperviseRecDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSuperviseRecPo;
import com.lc.ibps.cloud.entity.*;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BpmTaskSuperviseRecProvider implements IBpmTaskSuperviseRecService {

	@Autowired
	private BpmTaskSuperviseRecDao bpmTaskSuperviseRecDao;

	public APIResult<APIPageList<BpmTaskSuperviseRecPo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmTaskSuperviseRecDao.findAll(), apiRequest));
	}

	public APIResult<BpmTaskSuperviseRecPo> get(String id) {
		return new APIResult<>(bpmTaskSuperviseRecDao.findById(id).orElseThrow(() -> new IllegalArgumentException("督办记录不存在：" + id)));
	}

	public APIResult<Void> remove(String[] ids) {
		// A null ids array makes Arrays.asList throw before the DAO is reached, while an empty
		// array is passed on as an empty list.
		bpmTaskSuperviseRecDao.deleteAllById(Arrays.asList(ids));
		return new APIResult<>();
	}

	public APIResult<Void> save(BpmTaskSuperviseRecPo bpmTaskSuperviseRecPo) {
		bpmTaskSuperviseRecDao.save(bpmTaskSuperviseRecPo);
		return new APIResult<>();
	}
}
