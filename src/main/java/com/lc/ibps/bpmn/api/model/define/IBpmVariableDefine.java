/*
 * Empty type marking variable definitions; BpmVariableDefineVo implements it.
 */
package com.lc.ibps.bpmn.api.model.define;

public interface IBpmVariableDefine {

}
