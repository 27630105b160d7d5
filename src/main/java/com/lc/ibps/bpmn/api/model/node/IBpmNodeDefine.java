/*
 * Empty type for node definitions, implemented by BpmNodeDefineVo.
 */
package com.lc.ibps.bpmn.api.model.node;

public interface IBpmNodeDefine {

}
