/*
 * Entity linking a superviseId to a userId by plain string ids, with its own generated key.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.UUID;

import javax.persistence.*;

@Entity
public class BpmTaskSuperviseUserPo {

	@Id
	private String id;
	private String superviseId;
	private String userId;

	/**
	 * Repeats AbstractPo's id generation because this entity does not extend it, and so it has no
	 * creation time.
	 */
	@PrePersist
	void prePersist() {
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSuperviseId() {
		return superviseId;
	}

	public void setSuperviseId(String superviseId) {
		this.superviseId = superviseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
