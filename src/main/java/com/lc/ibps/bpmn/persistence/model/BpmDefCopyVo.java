/*
 * Carries a definition id together with a key and a name, with a getter and setter for each and no
 * checks on any value.
 */
package com.lc.ibps.bpmn.persistence.model;

public class BpmDefCopyVo {

	private String defId;
	private String defKey;
	private String name;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
