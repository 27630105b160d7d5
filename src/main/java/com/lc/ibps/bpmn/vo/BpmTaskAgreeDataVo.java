/*
 * Parameters for agreeing by business data rather than by task. The instance is located through
 * the form data ID, its business key, and the form data and opinion travel as plain strings.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.*;

import java.io.Serializable;

@ApiModel(value="流程动作-按业务数据同意动作参数对象")
public class BpmTaskAgreeDataVo implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "表单数据ID，即流程实例的业务主键")
	protected String dataId;

	@ApiModelProperty(value = "表单数据")
	protected String data;

	@ApiModelProperty(value = "意见")
	protected String opinion;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
