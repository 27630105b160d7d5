package com.lc.ibps.bpmn.persistence.model;

/**
 * Holds an instance ID and a task ID; neither is checked.
 */
public class FlowHistoryVo {

	private String instId;
	private String taskId;

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
