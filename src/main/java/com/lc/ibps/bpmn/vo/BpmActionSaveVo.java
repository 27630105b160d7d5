/*
 * Adds the submitted form data, a JSON string, to the base action fields for a save action.
 * setData stores its busData argument under the data property.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <pre>
 * 描述：保存动作参数对象
 * </pre>
 *
 */
@ApiModel(value="流程动作-保存动作参数对象")
public class BpmActionSaveVo extends BpmActionBaseVo{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 业务信息
	 */
	@ApiModelProperty(value = "表单数据", example = "表单提交的JSON格式数据，可以在表单预览界面找到对应格式。")
	protected String data;
	
	public String getData() {
		return data;
	}

	public void setData(String busData) {
		this.data = busData;
	}

}
