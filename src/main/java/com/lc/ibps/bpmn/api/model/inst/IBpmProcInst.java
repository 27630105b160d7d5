/*
 * Empty type for instances; BpmInstPo implements it, so providers can return records through it.
 */
package com.lc.ibps.bpmn.api.model.inst;

public interface IBpmProcInst {

}
