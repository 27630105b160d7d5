/*
 * Wraps a response payload with a state code, a message and a map of extra variables.
 */
package com.lc.ibps.cloud.entity;

import java.util.*;

/**
 * 接口返回结果，state为200表示成功，500表示失败
 */
public class APIResult<T> {

	/**
	 * Both constructors leave this at 200, so a result is a success until setState changes it, as
	 * ExceptionAdvice does with 500.
	 */
	private int state = 200;
	private String message;
	private T data;
	/**
	 * Starts as an empty map, not null, so callers can add variables without creating one.
	 */
	private Map<String, Object> variables = new HashMap<>();

	public APIResult() {
	}

	public APIResult(T data) {
		this.data = data;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}
}
