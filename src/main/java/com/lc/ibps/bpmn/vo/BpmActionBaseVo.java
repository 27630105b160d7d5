/*
 * Holds the request fields shared by single-task flow actions: the task id, which @NotBlank
 * rejects when null, empty or whitespace, the process variable map and the save-business-data
 * flag. BpmActionSaveVo extends it.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 流程动作基础参数请求对象
 *
 */
@ApiModel(value="流程动作基础参数对象")
public class BpmActionBaseVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 流程任务ID
	 */
	@NotBlank(message="{com.lc.ibps.bpmn.provider.public.taskId}")
	@ApiModelProperty(value = "流程任务ID")
	protected String taskId;

	/**
	 * 流程变量
	 */
	@ApiModelProperty(value = "流程变量Map")
	protected Map<String,String> variableMap;
	
	/**
	 * 是否保存业务数据（在线表单）
	 */
	@ApiModelProperty(value = "是否保存业务数据（在线表单）")
	protected Boolean isSaveBusinessData =null;
	
	
	/**
	 * A boxed flag that is null by default, so it has three states (unset, true, false) and
	 * unboxing it without a null check throws.
	 */
	public Boolean getIsSaveBusinessData() {
		return isSaveBusinessData;
	}

	public void setIsSaveBusinessData(Boolean isSaveBusinessData) {
		this.isSaveBusinessData = isSaveBusinessData;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Map<String, String> getVariableMap() {
		return variableMap;
	}

	public void setVariableMap(Map<String, String> variableMap) {
		this.variableMap = variableMap;
	}
}
