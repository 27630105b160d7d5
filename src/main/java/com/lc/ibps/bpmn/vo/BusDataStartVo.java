/*
 * Parameters for starting a process from business data. A process definition key and a form key
 * choose what to start, a business key identifies the record, and the form data travels as one
 * string. All four fields start null, and nothing here checks them.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.*;

import java.io.Serializable;

@ApiModel(value="流程动作-业务数据启动参数对象")
public class BusDataStartVo implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "流程定义Key")
	protected String defKey;

	@ApiModelProperty(value = "表单Key")
	protected String formKey;

	@ApiModelProperty(value = "业务主键")
	protected String bizKey;

	@ApiModelProperty(value = "表单数据")
	protected String data;

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
