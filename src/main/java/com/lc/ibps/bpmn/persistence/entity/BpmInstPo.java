/*
 * Platform record of one process instance. It mirrors the engine instance through bpmnInstId and
 * keeps the form data, the status and a link to the parent record. BpmInstProvider creates and
 * updates it both from requests and from engine events.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import java.util.Date;
import javax.persistence.*;

@Entity
public class BpmInstPo extends AbstractPo implements IBpmProcInst {

	private String subject;
	private String procDefId;
	private String procDefKey;
	private String bizKey;
	/**
	 * Holds a ProcInstStatus key: draft or running from start, suspend or running through
	 * followSuspended, end from processCompleted.
	 */
	private String status;
	/**
	 * JSON text of the form data. readData turns null into an empty map, otherwise it parses the
	 * text into a map.
	 */
	@Lob
	private String data;
	private String createBy;
	/**
	 * Set only when the engine reports completion of the matching instance.
	 */
	private Date endTime;
	/**
	 * Engine process instance id. start chooses a UUID for it before starting the engine, and
	 * drafts never started leave it null, which flowImage treats as not started.
	 */
	private String bpmnInstId;
	/**
	 * Id of the parent record for sub-instances started by a call activity. remove follows it to
	 * delete children before their parent.
	 */
	private String parentInstId;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	public String getParentInstId() {
		return parentInstId;
	}

	public void setParentInstId(String parentInstId) {
		this.parentInstId = parentInstId;
	}
}
