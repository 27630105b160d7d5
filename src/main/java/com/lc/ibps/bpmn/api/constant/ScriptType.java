package com.lc.ibps.bpmn.api.constant;

/**
 * 脚本类型
 */
public enum ScriptType implements KeyEnum {
	JUEL, GROOVY, JAVASCRIPT
}
