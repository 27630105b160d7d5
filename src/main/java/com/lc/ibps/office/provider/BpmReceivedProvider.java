package com.lc.ibps.office.provider;

import static com.lc.ibps.org.OrgService.getCurrentUserId;

import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.persistence.model.BpmTaskVo;
import com.lc.ibps.bpmn.provider.BpmTaskProvider;
import com.lc.ibps.cloud.entity.*;
import com.lc.ibps.office.api.IBpmReceivedService;

import java.util.*;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

/**
 * 我收到的流程：当前用户的待办与已办
 */
@RestController
public class BpmReceivedProvider implements IBpmReceivedService {

	@Autowired
	private BpmTaskProvider bpmTaskProvider;
	@Autowired
	private BpmInstDao bpmInstDao;
	@Autowired
	private BpmApproveDao bpmApproveDao;

	static <T> APIResult<APIPageList<T>> page(List<T> rows, APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(rows, apiRequest));
	}

	/**
	 * Runs the full filter and sort, and returns the filtered total, not the page size.
	 */
	static <T> APIResult<Integer> count(List<T> rows, APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(rows, apiRequest).getPageResult().getTotalCount());
	}

	/**
	 * kind null means every kind; other values are passed through unchanged.
	 */
	List<BpmTaskPo> pendingTasks(String kind) {
		return bpmTaskProvider.pendingTasks(getCurrentUserId(), kind);
	}

	private List<BpmTaskVo> toTaskVos(List<BpmTaskPo> tasks) {
		return tasks.stream().map(task -> (BpmTaskVo) task).toList();
	}

	private List<BpmApprovePo> handledTasks() {
		String userId = getCurrentUserId();
		// Loads all approvals and filters in memory; records with no auditor never match.
		return bpmApproveDao.findAll().stream().filter(approve -> userId.equals(approve.getAuditor())).toList();
	}

	/**
	 * 当前用户审批过的某状态（为空时任意）的实例
	 */
	List<BpmInstPo> handledInsts(String status) {
		// A set, so an instance the user approved several times appears once.
		Set<String> instIds = handledTasks().stream().map(BpmApprovePo::getProcInstId).collect(Collectors.toSet());
		// status must equal the stored value exactly: "running", "manualEnd" or "end" here.
		return bpmInstDao.findAll().stream().filter(inst -> instIds.contains(inst.getId()) && (status == null || status.equals(inst.getStatus())))
				.toList();
	}

	public APIResult<Integer> pendingCount(APIRequest apiRequest) {
		return count(pendingTasks(null), apiRequest);
	}

	public APIResult<APIPageList<BpmTaskPo>> pending(APIRequest apiRequest) {
		return page(pendingTasks(null), apiRequest);
	}

	public APIResult<List<BpmTaskVo>> pendingMatters(APIRequest apiRequest) {
		// Filtered and paged first, then converted; the 2 variants return the full unpaged list.
		return new APIResult<>(toTaskVos(APIPageList.of(pendingTasks(null), apiRequest).getDataResult()));
	}

	public APIResult<List<BpmTaskVo>> pendingMatters2() {
		return new APIResult<>(toTaskVos(pendingTasks(null)));
	}

	public APIResult<Integer> handledCount(APIRequest apiRequest) {
		// Counts instances; handledTaskCount counts approval records, so two approvals in one
		// instance give 2 there and 1 here.
		return count(handledInsts("running"), apiRequest);
	}

	public APIResult<APIPageList<BpmInstPo>> handled(APIRequest apiRequest) {
		return page(handledInsts("running"), apiRequest);
	}

	public APIResult<List<BpmInstPo>> handled2() {
		return new APIResult<>(handledInsts("running"));
	}

	public APIResult<Integer> handledEndCount(APIRequest apiRequest) {
		return count(handledInsts("manualEnd"), apiRequest);
	}

	public APIResult<APIPageList<BpmInstPo>> handledEnd(APIRequest apiRequest) {
		return page(handledInsts("manualEnd"), apiRequest);
	}

	public APIResult<List<BpmInstPo>> handledEnd2() {
		return new APIResult<>(handledInsts("manualEnd"));
	}

	public APIResult<Integer> completedCount(APIRequest apiRequest) {
		return count(handledInsts("end"), apiRequest);
	}

	public APIResult<APIPageList<BpmInstPo>> completed(APIRequest apiRequest) {
		return page(handledInsts("end"), apiRequest);
	}

	public APIResult<List<BpmInstPo>> completed2() {
		return new APIResult<>(handledInsts("end"));
	}

	public APIResult<APIPageList<BpmInstPo>> myHandled(APIRequest apiRequest) {
		// No status filter: instances in any state.
		return page(handledInsts(null), apiRequest);
	}

	public APIResult<APIPageList<BpmInstPo>> handledRevokable(APIRequest apiRequest) {
		return page(handledInsts("running").stream()
				.filter(inst -> BpmTaskProvider.revokable(bpmApproveDao.findByProcInstIdOrderByCreateTime(inst.getId()), getCurrentUserId())).toList(), apiRequest);
	}

	public APIResult<Integer> handledTaskCount(APIRequest apiRequest) {
		return count(handledTasks(), apiRequest);
	}

	public APIResult<APIPageList<BpmApprovePo>> handledTask(APIRequest apiRequest) {
		return page(handledTasks(), apiRequest);
	}

	public APIResult<List<BpmApprovePo>> handledTask2() {
		return new APIResult<>(handledTasks());
	}

	/**
	 * Each kind has a paged, an unpaged 2 and a Count variant over the same list.
	 */
	public APIResult<APIPageList<BpmTaskPo>> pending4User(APIRequest apiRequest) {
		return page(pendingTasks("user"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4User2() {
		return new APIResult<>(pendingTasks("user"));
	}

	public APIResult<APIPageList<BpmTaskPo>> pending4Org(APIRequest apiRequest) {
		return page(pendingTasks("org"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4Org2() {
		return new APIResult<>(pendingTasks("org"));
	}

	public APIResult<APIPageList<BpmTaskPo>> pending4OrgManager(APIRequest apiRequest) {
		return page(pendingTasks("orgManager"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4OrgManager2() {
		return new APIResult<>(pendingTasks("orgManager"));
	}

	public APIResult<APIPageList<BpmTaskPo>> pending4Role(APIRequest apiRequest) {
		return page(pendingTasks("role"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4Role2() {
		return new APIResult<>(pendingTasks("role"));
	}

	public APIResult<APIPageList<BpmTaskPo>> pending4Position(APIRequest apiRequest) {
		return page(pendingTasks("position"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4Position2() {
		return new APIResult<>(pendingTasks("position"));
	}

	public APIResult<APIPageList<BpmTaskPo>> pending4Group(APIRequest apiRequest) {
		return page(pendingTasks("group"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4Group2() {
		return new APIResult<>(pendingTasks("group"));
	}

	public APIResult<APIPageList<BpmTaskPo>> pending4Shift(APIRequest apiRequest) {
		return page(pendingTasks("shift"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4Shift2() {
		return new APIResult<>(pendingTasks("shift"));
	}

	public APIResult<APIPageList<BpmTaskPo>> pending4Assignee(APIRequest apiRequest) {
		return page(pendingTasks("assignee"), apiRequest);
	}

	public APIResult<List<BpmTaskPo>> pending4Assignee2() {
		return new APIResult<>(pendingTasks("assignee"));
	}

	public APIResult<Integer> pending4UserCount(APIRequest apiRequest) {
		return count(pendingTasks("user"), apiRequest);
	}

	public APIResult<Integer> pending4OrgCount(APIRequest apiRequest) {
		return count(pendingTasks("org"), apiRequest);
	}

	public APIResult<Integer> pending4OrgManagerCount(APIRequest apiRequest) {
		return count(pendingTasks("orgManager"), apiRequest);
	}

	public APIResult<Integer> pending4RoleCount(APIRequest apiRequest) {
		return count(pendingTasks("role"), apiRequest);
	}

	public APIResult<Integer> pending4PositionCount(APIRequest apiRequest) {
		return count(pendingTasks("position"), apiRequest);
	}

	public APIResult<Integer> pending4GroupCount(APIRequest apiRequest) {
		return count(pendingTasks("group"), apiRequest);
	}

	public APIResult<Integer> pending4ShiftCount(APIRequest apiRequest) {
		return count(pendingTasks("shift"), apiRequest);
	}

	public APIResult<Integer> pending4AssigneeCount(APIRequest apiRequest) {
		return count(pendingTasks("assignee"), apiRequest);
	}
}
