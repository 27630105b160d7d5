package com.lc.ibps.org;

import com.fasterxml.jackson.databind.*;
import com.lc.ibps.api.base.model.User;

import java.io.IOException;
import java.util.*;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.*;

/**
 * 替身（stand-in）：平台的组织与登录服务是另外的服务器，此处不重建。
 * 当前用户取请求头X-User-Id，没有时为admin；用户与组织（org、role、position、group）取自org.json。
 */
@Service
public class OrgService {

	private static final ThreadLocal<String> RUN_AS = new ThreadLocal<>();

	private final List<User> users;
	private final JsonNode parties;

	public OrgService(ObjectMapper objectMapper) throws IOException {
		JsonNode org = objectMapper.readTree(new ClassPathResource("org.json").getInputStream());
		users = List.of(objectMapper.treeToValue(org.get("users"), User[].class));
		parties = org.get("parties");
	}

	public static String getCurrentUserId() {
		if (RUN_AS.get() != null) {
			return RUN_AS.get();
		}
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		String userId = attributes == null ? null : attributes.getRequest().getHeader("X-User-Id");
		return userId == null ? "admin" : userId;
	}

	public static void runAs(String userId, Runnable runnable) {
		RUN_AS.set(userId);
		try {
			runnable.run();
		} finally {
			RUN_AS.remove();
		}
	}

	public User getUser(String userId) {
		return users.stream().filter(u -> u.getId().equals(userId)).findFirst().orElse(null);
	}

	/**
	 * 用户所属的某类（为空时全部）组织的ID
	 */
	public List<String> getPartyIds(String userId, String type) {
		return findParties(userId, type, "members");
	}

	public List<String> getManagedOrgIds(String userId) {
		return findParties(userId, "org", "managers");
	}

	public List<String> getPartyUserIds(String partyId) {
		return users.stream().map(User::getId).filter(userId -> getPartyIds(userId, null).contains(partyId)).toList();
	}

	private List<String> findParties(String userId, String type, String field) {
		List<String> ids = new ArrayList<>();
		parties.forEach(party -> party.path(field).forEach(m -> {
			if (m.asText().equals(userId) && (type == null || party.get("type").asText().equals(type))) {
				ids.add(party.get("id").asText());
			}
		}));
		return ids;
	}
}
