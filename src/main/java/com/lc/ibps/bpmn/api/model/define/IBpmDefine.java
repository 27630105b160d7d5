package com.lc.ibps.bpmn.api.model.define;

import com.lc.ibps.bpmn.api.constant.KeyEnum;

/**
 * 流程定义
 */
public interface IBpmDefine {

	/**
	 * 流程定义状态
	 */
	enum STATE implements KeyEnum {
		DRAFT, DEPLOY, SUSPEND
	}
}
