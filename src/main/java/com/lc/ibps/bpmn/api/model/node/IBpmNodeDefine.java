package com.lc.ibps.bpmn.api.model.node;

/**
 * 流程节点定义
 */
public interface IBpmNodeDefine {

	String getId();

	String getName();

	/**
	 * 节点类型，NodeType的key
	 */
	String getType();
}
