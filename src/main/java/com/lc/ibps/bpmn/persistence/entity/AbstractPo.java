/*
 * Mapped superclass whose fields become columns in the table of each subclass entity.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.*;

import javax.persistence.*;

/**
 * 记录的公共部分：ID（存储时生成）与创建时间
 */
@MappedSuperclass
public abstract class AbstractPo {

	@Id
	private String id;
	private Date createTime;

	/**
	 * Fills in only missing values, so an id or time the caller sets before saving is kept. The id
	 * is a random UUID's 32 hex digits without dashes.
	 */
	@PrePersist
	void prePersist() {
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		if (createTime == null) {
			createTime = new Date();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
