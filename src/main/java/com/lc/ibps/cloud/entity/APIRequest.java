/*
 * Carries a query's key/value parameters, an optional page and a list of sorts. Parameters are
 * kept as an ordered list, so repeated keys survive. Lookups by key go through toMap, which
 * rebuilds a map on each call.
 */
package com.lc.ibps.cloud.entity;

import java.util.*;

public class APIRequest {

	private List<Parameter> parameters = new ArrayList<>();
	/**
	 * Null unless set; the page defaults of page 1 and 20 rows apply only once a RequestPage
	 * object exists.
	 */
	private RequestPage requestPage;
	private List<Sort> sorts = new ArrayList<>();

	public APIRequest() {
	}

	public APIRequest(String... keyValues) {
		// Reads arguments in key/value pairs and drops an odd trailing key. For example,
		// ("status","end","x") adds only status=end.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			parameters.add(new Parameter(keyValues[i], keyValues[i + 1]));
		}
	}

	public String getParameter(String key) {
		// Returns the first value for a repeated key, and null when the key is absent.
		return toMap().get(key);
	}

	/**
	 * 参数转为Map（同名时取第一个）
	 */
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<>();
		// putIfAbsent treats a key mapped to null as absent, so a first null value is replaced by
		// a later value for the same key.
		parameters.forEach(p -> map.putIfAbsent(p.getKey(), p.getValue()));
		return map;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}

	public RequestPage getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(RequestPage requestPage) {
		this.requestPage = requestPage;
	}

	public List<Sort> getSorts() {
		return sorts;
	}

	public void setSorts(List<Sort> sorts) {
		this.sorts = sorts;
	}

	public static class Parameter {
		private String key;
		private String value;

		public Parameter() {
		}

		public Parameter(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class RequestPage {
		private int pageNo = 1;
		private int limit = 20;

		public int getPageNo() {
			return pageNo;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}
	}

	public static class Sort {
		private String field;
		private String order;

		public String getField() {
			return field;
		}

		public void setField(String field) {
			this.field = field;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}
	}
}
