package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程任务，由引擎的任务生成，不存储
 */
public class BpmTaskPo extends AbstractPo {

	/**
	 * Property names double as filter and sort keys in APIPageList.of, so renaming a getter
	 * changes which request parameters and sort fields match.
	 */
	private String name;
	private String subject;
	/**
	 * Tests find a task by procInstId together with nodeId.
	 */
	private String procInstId;
	private String nodeId;
	private String procDefKey;
	private String assigneeId;
	private String status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getAssigneeId() {
		return assigneeId;
	}

	public void setAssigneeId(String assigneeId) {
		this.assigneeId = assigneeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
