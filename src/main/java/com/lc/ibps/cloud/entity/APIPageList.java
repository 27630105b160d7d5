package com.lc.ibps.cloud.entity;

import java.util.*;
import java.util.stream.Stream;

import org.springframework.beans.*;

public class APIPageList<T> {

	private List<T> dataResult;
	private PageResult pageResult;

	/**
	 * 过滤（行的属性包含同名参数的值）、排序并分页
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> APIPageList<T> of(List<T> rows, APIRequest request) {
		Stream<T> stream = rows.stream();
		for (APIRequest.Parameter p : request.getParameters()) {
			stream = stream.filter(row -> {
				BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(row);
				// Parameters with no value or naming no readable property are ignored; a row whose
				// property is null is dropped.
				if (p.getValue() == null || !bean.isReadableProperty(p.getKey())) {
					return true;
				}
				Object value = bean.getPropertyValue(p.getKey());
				return value != null && String.valueOf(value).contains(p.getValue());
			});
		}
		Comparator<T> order = (a, b) -> 0;
		for (APIRequest.Sort s : request.getSorts()) {
			// Property values must be mutually comparable. Nulls sort first ascending, and last
			// under desc since the whole comparator is reversed.
			Comparator<T> comparator = Comparator.comparing(row -> (Comparable) PropertyAccessorFactory.forBeanPropertyAccess(row).getPropertyValue(s.getField()),
					Comparator.nullsFirst(Comparator.naturalOrder()));
			order = order.thenComparing("desc".equalsIgnoreCase(s.getOrder()) ? comparator.reversed() : comparator);
		}
		List<T> all = stream.sorted(order).toList();
		APIRequest.RequestPage page = request.getRequestPage();
		if (page == null) {
			page = new APIRequest.RequestPage();
			// Without a page everything fits on one page; at least 1 keeps totalPages from
			// dividing by zero.
			page.setLimit(Math.max(all.size(), 1));
		}
		APIPageList<T> list = new APIPageList<>();
		// pageNo starts at 1. Example: 25 rows, limit 10, page 3 gives rows 20 to 24 and 3 pages;
		// page 4 is empty.
		int from = Math.min((page.getPageNo() - 1) * page.getLimit(), all.size());
		list.setDataResult(all.subList(from, Math.min(from + page.getLimit(), all.size())));
		list.setPageResult(new PageResult(page.getPageNo(), page.getLimit(), all.size()));
		return list;
	}

	public List<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<T> dataResult) {
		this.dataResult = dataResult;
	}

	public PageResult getPageResult() {
		return pageResult;
	}

	public void setPageResult(PageResult pageResult) {
		this.pageResult = pageResult;
	}

	public static class PageResult {
		private int page;
		private int limit;
		private int totalCount;
		private int totalPages;

		public PageResult(int page, int limit, int totalCount) {
			this.page = page;
			this.limit = limit;
			this.totalCount = totalCount;
			this.totalPages = (totalCount + limit - 1) / limit;
		}

		public int getPage() {
			return page;
		}

		public int getLimit() {
			return limit;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public int getTotalPages() {
			return totalPages;
		}
	}
}
