package com.lc.ibps.bpmn.api.constant;

/**
 * Script languages, serialized as the keys juel, groovy and javascript.
 */
public enum ScriptType implements KeyEnum {
	JUEL, GROOVY, JAVASCRIPT
}
