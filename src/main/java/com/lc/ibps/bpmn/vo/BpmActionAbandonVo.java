/*
 * Parameters for an abandon action; it inherits every agree field, including the agree default for
 * actionName.
 */
package com.lc.ibps.bpmn.vo;

import io.swagger.annotations.ApiModel;

@ApiModel(value="流程动作-弃权动作参数对象")
public class BpmActionAbandonVo extends BpmActionAgreeVo {

	private static final long serialVersionUID = 1L;
}
