package com.lc.ibps.common.desktop.entity;

/**
 * A name with a count; count is zero until set.
 */
public class Infobox {

	private String name;
	private long count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
