package com.lc.ibps.bpmn.api.model.define;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 流程定义
 */
public interface IBpmDefine {

	/**
	 * 流程定义状态
	 */
	enum STATE {
		DRAFT("draft"), DEPLOY("deploy"), SUSPEND("suspend");

		private final String key;

		STATE(String key) {
			this.key = key;
		}

		@JsonValue
		public String getKey() {
			return key;
		}
	}
}
