/*
 * Task change entry linking a task and its instance to an owner, an executor and a status, all as
 * plain string columns.
 */
package com.lc.ibps.bpmn.persistence.entity;

import javax.persistence.Entity;

/**
 * Inherits id generation and creation time from AbstractPo, so only these six columns are declared
 * here.
 */
@Entity
public class BpmTaskChangePo extends AbstractPo {

	private String taskId;
	private String taskName;
	private String procInstId;
	private String ownerId;
	private String executorId;
	private String status;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getExecutorId() {
		return executorId;
	}

	public void setExecutorId(String executorId) {
		this.executorId = executorId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
