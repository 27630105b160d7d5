package com.lc.ibps;

import com.fasterxml.jackson.databind.*;
import com.lc.ibps.cloud.entity.APIRequest;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.*;

/**
 * The in-memory database lives as long as the cached context, so rows from earlier tests stay
 * visible.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE")
@AutoConfigureMockMvc
public abstract class ApiTest {

	@Autowired
	protected MockMvc mvc;
	@Autowired
	protected ObjectMapper objectMapper;
	/**
	 * Sent as X-User-Id on every call; tests may switch it before calling.
	 */
	protected String user = "admin";

	protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
		// Error responses are parsed too, so tests can read state and message.
		return objectMapper.readTree(mvc.perform(request.header("X-User-Id", user)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
	}

	/**
	 * 导入文件（默认为测试流程），返回新定义（leave与sub）的ID
	 */
	protected JsonNode importBpm(byte[]... file) throws Exception {
		return call(MockMvcRequestBuilders.multipart("/bpm/definition/importBpm").file("multipartFile",
				file.length > 0 ? file[0] : new ClassPathResource("leave.bpmn").getInputStream().readAllBytes())).path("variables").path("ids");
	}

	/**
	 * 导入并发布测试流程，返回leave的定义ID
	 */
	protected String deploy() throws Exception {
		JsonNode ids = importBpm();
		for (JsonNode id : ids) {
			post("/bpm/definition/deploy", "defId", id.asText());
		}
		return ids.get(0).asText();
	}

	protected String status(String instId) throws Exception {
		return get("/bpm/instance/get", "id", instId).at("/data/status").asText();
	}

	/**
	 * 实例在节点上的第一个待办任务ID
	 */
	protected String task(String instId, String nodeId) throws Exception {
		// Empty string when the node has no task.
		return postJson("/bpm/task/query", new APIRequest("procInstId", instId, "nodeId", nodeId)).at("/data/dataResult/0/id").asText();
	}

	protected JsonNode act(String path, String taskId, Object... fields) throws Exception {
		// Copied into a HashMap because Map.of is immutable; a pair named taskId replaces the
		// given one.
		Map<String, Object> vo = new HashMap<>(Map.of("taskId", taskId));
		for (int i = 0; i + 1 < fields.length; i += 2) {
			vo.put((String) fields[i], fields[i + 1]);
		}
		return postJson("/bpm/task/" + path, vo);
	}

	/**
	 * 等待异步动作失败的记录
	 */
	protected JsonNode execErr(String action) throws Exception {
		// Polls up to 100 times, 100 ms apart, about 10 seconds; action matches as a substring.
		for (int i = 0; i < 100; i++) {
			for (JsonNode execErr : postJson("/bpmExecErr/query", new APIRequest("action", action)).at("/data/dataResult")) {
				return execErr;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("没有执行错误记录：" + action);
	}

	/**
	 * 启动leave流程，返回实例ID
	 */
	protected String start(String... params) throws Exception {
		APIRequest request = new APIRequest(params);
		// defKey is added after the given pairs.
		request.getParameters().add(new APIRequest.Parameter("defKey", "leave"));
		return postJson("/bpm/instance/start", request).at("/variables/id").asText();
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
