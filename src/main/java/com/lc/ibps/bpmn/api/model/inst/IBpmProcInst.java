package com.lc.ibps.bpmn.api.model.inst;

/**
 * 流程实例
 */
public interface IBpmProcInst {

}
