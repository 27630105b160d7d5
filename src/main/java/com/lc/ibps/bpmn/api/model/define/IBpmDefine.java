/*
 * Definition contract with nested STATE keys; start accepts only a definition whose status is
 * deploy.
 */
package com.lc.ibps.bpmn.api.model.define;

import com.lc.ibps.bpmn.api.constant.KeyEnum;

public interface IBpmDefine {

	enum STATE implements KeyEnum {
		DRAFT, DEPLOY, SUSPEND
	}
}
