/*
 * Request parameters for an agree action. It adds the action name, an opinion, next-step executor
 * data and a target node to the fields it inherits. The abandon and trigger parameter classes
 * extend it and reuse these fields unchanged.
 */
package com.lc.ibps.bpmn.vo;

import com.lc.ibps.bpmn.api.constant.NodeStatus;

import io.swagger.annotations.*;

@ApiModel(value="流程动作-同意动作参数对象")
public class BpmActionAgreeVo extends BpmActionSaveVo {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "流程动作类型")
	protected String actionName = NodeStatus.AGREE.getKey();

	@ApiModelProperty(value = "意见")
	protected String opinion;

	@ApiModelProperty(value = "下一步执行人数据")
	protected String nodeUsers;

	@ApiModelProperty(value = "目标节点ID")
	protected String destination;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getNodeUsers() {
		return nodeUsers;
	}

	public void setNodeUsers(String nodeUsers) {
		this.nodeUsers = nodeUsers;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
}
