package com.lc.ibps.bpmn.provider;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.bpmn.api.IBpmExecErrService;
import com.lc.ibps.bpmn.persistence.dao.BpmExecErrDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecErrPo;
import com.lc.ibps.cloud.entity.*;
import com.lc.ibps.cloud.util.*;
import com.lc.ibps.org.OrgService;

import java.lang.reflect.Method;
import java.util.*;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.task.TaskExecutor;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程执行错误：异步动作失败的记录与重试
 */
@RestController
public class BpmExecErrProvider implements IBpmExecErrService {

	@Autowired
	private BpmExecErrDao bpmExecErrDao;
	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private TaskExecutor taskExecutor;

	/**
	 * 以当前用户在后台执行同步动作（"bean名.方法名"），失败时记录
	 */
	public <T> APIResult<T> execAsync(String action, Object... args) {
		// Arguments are serialized now; this JSON is both what runs and what a retry replays.
		String data = JsonUtil.toJson(args);
		// Read in the calling thread; the task runs on another thread as this user.
		String userId = OrgService.getCurrentUserId();
		taskExecutor.execute(() -> OrgService.runAs(userId, () -> {
			try {
				exec(action, data);
			} catch (RuntimeException e) {
				BpmExecErrPo execErr = new BpmExecErrPo();
				execErr.setAction(action);
				execErr.setData(data);
				execErr.setMessage(String.valueOf(e.getMessage()));
				execErr.setCreateBy(userId);
				bpmExecErrDao.save(execErr);
			}
		}));
		return new APIResult<>();
	}

	private void exec(String action, String data) {
		// action must be "beanName.methodName"; the bean is looked up by name among RestController
		// beans.
		String[] names = action.split("\\.");
		Object bean = applicationContext.getBeansWithAnnotation(RestController.class).get(names[0]);
		JsonNode args = JsonUtil.readTree(data);
		Method method = Arrays.stream(AopUtils.getTargetClass(bean).getMethods())
				.filter(m -> m.getName().equals(names[1]) && m.getParameterCount() == args.size()).findFirst().orElseThrow();
		Object[] values = new Object[args.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = JsonUtil.convert(args.get(i), method.getParameterTypes()[i]);
		}
		// Invoked on the bean, not its target class, so proxy advice still applies.
		ReflectionUtils.invokeMethod(method, bean, values);
	}

	public APIResult<APIPageList<BpmExecErrPo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmExecErrDao.findAll(), apiRequest));
	}

	public APIResult<BpmExecErrPo> get(String id) {
		return new APIResult<>(bpmExecErrDao.findById(id).orElseThrow(() -> new IllegalArgumentException("执行错误记录不存在：" + id)));
	}

	public APIResult<Void> remove(String[] ids) {
		bpmExecErrDao.deleteAllById(Arrays.asList(ids));
		return new APIResult<>();
	}

	public APIResult<Void> save(BpmExecErrPo bpmExecErrPo) {
		bpmExecErrDao.save(bpmExecErrPo);
		return new APIResult<>();
	}

	/**
	 * 以记录者身份重新执行，成功后删除记录
	 */
	public APIResult<Void> retryExec(String id) {
		BpmExecErrPo execErr = get(id).getData();
		try {
			// Runs synchronously as the user who recorded it; a failure keeps the record with the
			// new message.
			OrgService.runAs(execErr.getCreateBy(), () -> exec(execErr.getAction(), execErr.getData()));
		} catch (RuntimeException e) {
			execErr.setMessage(String.valueOf(e.getMessage()));
			bpmExecErrDao.save(execErr);
			throw e;
		}
		bpmExecErrDao.delete(execErr);
		return new APIResult<>();
	}

	public APIResult<Void> retryExecAsync(String[] ids) {
		for (String id : ids) {
			taskExecutor.execute(() -> {
				try {
					retryExec(id);
				} catch (RuntimeException e) {
					// 新的错误信息已保存在记录中
				}
			});
		}
		return new APIResult<>();
	}

	public APIResult<Map<String, Object>> getBpmExecErrFormData(String execErrId) {
		// The first argument carrying data wins; a parameter keyed "data" overrides that
		// argument's own data field.
		for (JsonNode arg : JsonUtil.readTree(get(execErrId).getData().getData())) {
			String data = arg.path("data").asText(null);
			for (JsonNode parameter : arg.path("parameters")) {
				if ("data".equals(parameter.path("key").asText())) {
					data = parameter.path("value").asText();
				}
			}
			if (data != null) {
				return new APIResult<>(JsonUtil.fromJson(data, Map.class));
			}
		}
		return new APIResult<>(MapUtil.of());
	}
}
