/*
 * Supervision entry on a task of an instance, holding message content and the creator, plus the
 * inherited id and creation time.
 */
package com.lc.ibps.bpmn.persistence.entity;

import javax.persistence.Entity;

/**
 * Plain string columns with no mapped relations, so the links to task and instance are by id only.
 */
@Entity
public class BpmTaskSupervisePo extends AbstractPo {

	private String taskId;
	private String procInstId;
	private String content;
	private String createBy;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
