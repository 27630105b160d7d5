package com.lc.ibps.bpmn.api.model.define;

/**
 * 流程变量定义
 */
public interface IBpmVariableDefine {

	String getKey();

	String getName();

	/**
	 * 变量类型，VariableType的key
	 */
	String getType();
}
