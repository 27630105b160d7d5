package com.lc.ibps.bpmn.persistence.model;

/**
 * 流程历史查询参数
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
