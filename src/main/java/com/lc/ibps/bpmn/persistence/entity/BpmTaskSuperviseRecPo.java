/*
 * Entity pairing a superviseId and a userId with content. It gets its id and creation time from
 * AbstractPo, and its links are plain strings, not mapped relations.
 */
package com.lc.ibps.bpmn.persistence.entity;

import javax.persistence.Entity;

@Entity
public class BpmTaskSuperviseRecPo extends AbstractPo {

	private String superviseId;
	private String userId;
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
