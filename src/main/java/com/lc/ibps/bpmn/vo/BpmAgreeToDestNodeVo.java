/*
 * Request body for the approve-to-node endpoints, holding the id and JSON content of the form data
 * and the id of the target node. No field carries a constraint, so the @Valid on those endpoints
 * has nothing to reject here and blank values pass through.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "流程动作-同意至指定节点动作参数对象")
public class BpmAgreeToDestNodeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@ApiModelProperty(value = "表单数据ID", example = "表单数据ID")
	protected String dataId;
	
	@ApiModelProperty(value = "表单数据", example = "表单提交的JSON格式数据")
	protected String data;
	
	@ApiModelProperty(value = "目标节点ID")
	protected String nodeId;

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

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	
}
