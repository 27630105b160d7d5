/*
 * Record of an execution failure: the action, its data, the message and the creator.
 */
package com.lc.ibps.bpmn.persistence.entity;

import javax.persistence.*;

@Entity
public class BpmExecErrPo extends AbstractPo {

	private String action;
	/**
	 * Both data and message are large objects, so long text is not limited by the usual column
	 * size.
	 */
	@Lob
	private String data;
	@Lob
	private String message;
	private String createBy;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
