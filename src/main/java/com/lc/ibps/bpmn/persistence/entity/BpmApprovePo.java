/*
 * Approval record for one task action. The instance provider reads these records back for history,
 * opinions, call-activity lists and node status.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import javax.persistence.Entity;

@Entity
public class BpmApprovePo extends AbstractPo implements IBpmTaskApproval {

	/**
	 * Holds the id of the platform's instance record, not the engine's instance id; removal and
	 * history queries look it up by that id.
	 */
	private String procInstId;
	private String taskId;
	private String taskName;
	/**
	 * Activity id in the BPMN model. nodeStatus keys its map by this id, so the latest record for
	 * a node wins.
	 */
	private String nodeId;
	private String auditor;
	/**
	 * nodeStatus reports this value for the node unless an open task there overrides it with
	 * pending.
	 */
	private String status;
	private String opinion;
	/**
	 * Group key shared by the records that flowHistorySign reads together through findByBatch.
	 */
	private String batch;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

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

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}
}
