/*
 * Extends the oppose request with a comma-separated taskIds string for acting on several tasks in
 * one call.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 流程动作反对请求参数对象
 *
 */
@ApiModel(value="流程动作-反对动作参数对象")
public class BpmActionOpposeBatchVo extends BpmActionOpposeVo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 流程任务ID
	 * 
	 */
	@NotBlank(message="{com.lc.ibps.bpmn.provider.public.taskId}")
	@ApiModelProperty(value = "流程任务ID数组串，逗号分割")
	protected String taskIds;

	public String getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
		// Only this setter keeps the two fields equal; setting taskId directly afterwards can make
		// them differ.
		this.taskId = taskIds;// 批量请求不带单个taskId，以taskIds通过其校验
	}
	

}
