/*
 * Registers a converter so that a string request value bound to any type under the com.lc.ibps.
 * packages is parsed as JSON through JsonUtil. This lets controller methods take such objects, for
 * example an APIRequest, directly from query or form values.
 */
package com.lc.ibps.cloud.config;

import com.lc.ibps.cloud.util.JsonUtil;

import java.util.*;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.core.convert.converter.ConditionalGenericConverter;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 请求参数中的JSON转为本项目的对象
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

	public void addFormatters(FormatterRegistry registry) {
		registry.addConverter(new ConditionalGenericConverter() {
			public Set<ConvertiblePair> getConvertibleTypes() {
				return Collections.singleton(new ConvertiblePair(String.class, Object.class));
			}

			public boolean matches(TypeDescriptor sourceType, TypeDescriptor targetType) {
				// Matches by package-name prefix only: a target of APIRequest matches, while
				// Integer or String targets are left to other converters.
				return targetType.getType().getName().startsWith("com.lc.ibps.");
			}

			public Object convert(Object source, TypeDescriptor sourceType, TypeDescriptor targetType) {
				// Malformed JSON surfaces as IllegalArgumentException from JsonUtil.fromJson.
				// Unknown JSON properties are ignored by its mapper rather than rejected.
				return JsonUtil.fromJson((String) source, targetType.getType());
			}
		});
	}
}
