package com.lc.ibps.bpmn.api.model.node;

/**
 * 流程节点定义
 */
public interface IBpmNodeDefine {

}
