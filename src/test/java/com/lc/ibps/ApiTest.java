package com.lc.ibps;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 测试基类：内存数据库，所有测试类共用一个上下文
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE")
@AutoConfigureMockMvc
public abstract class ApiTest {

	@Autowired
	protected MockMvc mvc;
	@Autowired
	protected ObjectMapper objectMapper;

	/**
	 * 执行请求，返回APIResult的JSON
	 */
	protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
		return objectMapper.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString());
	}

	protected JsonNode get(String url, String... params) throws Exception {
		return call(withParams(MockMvcRequestBuilders.get(url), params));
	}

	protected JsonNode post(String url, String... params) throws Exception {
		return call(withParams(MockMvcRequestBuilders.post(url), params));
	}

	protected JsonNode postJson(String url, Object body) throws Exception {
		return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body)));
	}

	private MockHttpServletRequestBuilder withParams(MockHttpServletRequestBuilder request, String... params) {
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return request;
	}
}
