package com.lc.ibps.bpmn.persistence.model;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * Extends the task entity with a createBy value that only this view object carries.
 */
public class BpmTaskVo extends BpmTaskPo {

	private String createBy;

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
