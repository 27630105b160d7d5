/*
 * Carries the parameters of a batch approve request: a comma-separated list of task ids with one
 * opinion, form data, next-step executors, destination node, process variables and save flag. It
 * is a standalone Serializable bean, not a subclass of BpmActionBaseVo. So it repeats variableMap
 * and isSaveBusinessData and swaps the single taskId for taskIds, which @NotBlank rejects when
 * null, empty or whitespace.
 */
package com.lc.ibps.bpmn.vo;

import com.lc.ibps.bpmn.api.constant.NodeStatus;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 流程动作通过参数请求对象
 *
 */
@ApiModel(value="流程动作-批量同意动作参数对象")
public class BpmActionAgreeBatchVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 流程任务ID
	 * 
	 */
	@NotBlank(message="{com.lc.ibps.bpmn.provider.public.taskId}")
	@ApiModelProperty(value = "流程任务ID数组串，逗号分割")
	protected String taskIds;
	/**
	 * Defaults to the agree key of NodeStatus, so a request that omits actionName reads as an
	 * approve action. The property is hidden from the Swagger docs.
	 */
	@ApiModelProperty(value="流程动作类型", example = "可选值：agree/oppose/abandon/reject/rejectToStart/rejectToPrevious/custom。", hidden = true)
	protected String actionName = NodeStatus.AGREE.getKey();// 流程动作类型
	/**
	 * 意见
	 */
	@ApiModelProperty(value = "意见")
	protected String opinion;// 意见
	
	/**
	 * 业务信息
	 */
	@ApiModelProperty(value = "表单数据", example = "表单提交的JSON格式数据，可以在表单预览界面找到对应格式。")
	protected String data;
	
	/**
	 * A JSON array string, not parsed in this class, that lists the executors to assign for each
	 * target nodeId, as the example shows.
	 */
	@ApiModelProperty(value = "下一步执行人数据", example = "[{\"nodeId\":\"userTask1\", \"executors\":[{\"id\":\"1\", \"name\":\"管理员\", \"type\":\"employee/party\", \"groupType\":\"org/role/position/group(当type值=party时必填)\"}]}]")
	protected String nodeUsers;
	
	/**
	 *业务数据版本 
	 */
	@ApiModelProperty(value = "表单数据版本-乐观锁")
	protected int version=0;
	
	/**
	 * 目标节点ID
	 */
	@ApiModelProperty(value = "下一个节点ID")
	protected String destination;
	
	/**
	 * 会签直接处理标识
	 */
	@ApiModelProperty(value = "会签直接处理标识")
	protected String directHandlerSign;
	
	/**
	 * 流程变量
	 */
	@ApiModelProperty(value = "流程变量Map")
	protected Map<String,String> variableMap;
	

	/**
	 * 是否保存业务数据（在线表单）
	 */
	@ApiModelProperty(value = "是否保存业务数据（在线表单）")
	protected Boolean isSaveBusinessData =true;
	
	
	/**
	 * Starts at true here, unlike BpmActionBaseVo where it starts null, so it reads true unless
	 * the client sends false or null.
	 */
	public Boolean getIsSaveBusinessData() {
		return isSaveBusinessData;
	}

	public void setIsSaveBusinessData(Boolean isSaveBusinessData) {
		this.isSaveBusinessData = isSaveBusinessData;
	}

	public Map<String, String> getVariableMap() {
		return variableMap;
	}

	public void setVariableMap(Map<String, String> variableMap) {
		this.variableMap = variableMap;
	}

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
	
	public String getData() {
		return data;
	}

	/**
	 * The parameter is named busData, but it is stored in and read back from the data property.
	 */
	public void setData(String busData) {
		this.data = busData;
	}

	public String getNodeUsers() {
		return nodeUsers;
	}

	public void setNodeUsers(String nodeUsers) {
		this.nodeUsers = nodeUsers;
	}

	/**
	 * Holds a primitive int that starts at 0, so an omitted value reads as 0 and never as null.
	 * The property is described as the optimistic-lock version of the form data.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDirectHandlerSign() {
		return directHandlerSign;
	}

	public void setDirectHandlerSign(String directHandlerSign) {
		this.directHandlerSign = directHandlerSign;
	}

	/**
	 * Holds every task id in one string separated by commas; this class does not split it.
	 */
	public String getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
	}

}
