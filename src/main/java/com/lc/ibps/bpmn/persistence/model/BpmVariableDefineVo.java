package com.lc.ibps.bpmn.persistence.model;

import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;

/**
 * Immutable variable description whose key, name and type are each fixed by the constructor; there
 * are no setters.
 */
public class BpmVariableDefineVo implements IBpmVariableDefine {

	private final String key;
	private final String name;
	private final String type;

	public BpmVariableDefineVo(String key, String name, String type) {
		this.key = key;
		this.name = name;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
