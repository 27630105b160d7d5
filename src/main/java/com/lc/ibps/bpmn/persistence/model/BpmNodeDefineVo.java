package com.lc.ibps.bpmn.persistence.model;

import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

/**
 * Immutable description of one BPMN node: id, name and type are set once in the constructor and
 * have no setters.
 */
public class BpmNodeDefineVo implements IBpmNodeDefine {

	private final String id;
	private final String name;
	private final String type;

	public BpmNodeDefineVo(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
