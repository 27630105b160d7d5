/*
 * A persisted favourite that links a user ID to a process definition ID. The sn field is what the
 * per-user favourites lookup orders by, and createTime from the base class drives the newest-first
 * listing.
 */
package com.lc.ibps.common.desktop.entity;

import com.lc.ibps.bpmn.persistence.entity.AbstractPo;
import javax.persistence.Entity;

@Entity
public class Favorites extends AbstractPo {

	private String userId;
	private String defId;
	private int sn;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public int getSn() {
		return sn;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}
}
