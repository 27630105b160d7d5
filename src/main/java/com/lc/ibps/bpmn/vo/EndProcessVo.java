/*
 * Parameters for ending processes: comma-separated task ids, which must not be blank, plus a
 * message type and an end reason.
 */
package com.lc.ibps.bpmn.vo;

import org.hibernate.validator.constraints.NotBlank;

public class EndProcessVo {
	@NotBlank(message = "{com.lc.ibps.bpmn.provider.public.taskId}")
	private String taskIds;// Id串,逗号分隔的Ids
	private String messageType;// 消息类型
	private String endReason;// 结束原因
	
	
	public EndProcessVo(){}
	
	public EndProcessVo(String taskIds,String messageType,String endReason){
		this.taskIds=taskIds;
		this.messageType=messageType;
		this.endReason=endReason;
	}
	
	public String getTaskIds() {
		return taskIds;
	}
	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getEndReason() {
		return endReason;
	}
	public void setEndReason(String endReason) {
		this.endReason = endReason;
	}
	
}
