/*
 * Trigger action parameters: the agree fields plus the ID of the node being waited on. actionName
 * still defaults to the agree key.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.*;

@ApiModel(value="流程动作-触发动作参数对象")
public class BpmActionTriggerVo extends BpmActionAgreeVo {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "等待的节点ID")
	protected String nodeId;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
