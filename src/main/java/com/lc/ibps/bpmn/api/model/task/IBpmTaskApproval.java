/*
 * Empty type for approvals; BpmApprovePo records are returned through it.
 */
package com.lc.ibps.bpmn.api.model.task;

public interface IBpmTaskApproval {

}
