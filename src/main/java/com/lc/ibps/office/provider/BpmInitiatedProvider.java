/*
 * Builds the current user's process views: deployed definitions they can start, favourite
 * definitions, their own instances by status, and dashboard counters. The counters combine these
 * lists with task data from BpmReceivedProvider. Every list is loaded whole from a DAO and
 * filtered in memory, then handed to page or count, which are statically imported from
 * BpmReceivedProvider. The unpaged methods ending in 2 feed the paged, count and dashboard
 * methods.
 */
package com.lc.ibps.office.provider;

import static com.lc.ibps.office.provider.BpmReceivedProvider.*;
import static com.lc.ibps.org.OrgService.getCurrentUserId;

import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.provider.BpmInstProvider;
import com.lc.ibps.cloud.entity.*;
import com.lc.ibps.common.desktop.entity.*;
import com.lc.ibps.office.api.IBpmInitiatedService;

import java.util.*;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

/**
 * 我发起的流程：当前用户可发起、收藏、发起过的流程
 */
@RestController
public class BpmInitiatedProvider implements IBpmInitiatedService {

	@Autowired
	private BpmInstProvider bpmInstProvider;
	@Autowired
	private BpmReceivedProvider bpmReceivedProvider;
	@Autowired
	private BpmDefineDao bpmDefineDao;
	@Autowired
	private BpmInstDao bpmInstDao;
	@Autowired
	private FavoritesDao favoritesDao;

	/**
	 * Only the list's size is kept; the rows are discarded, so each counter still loads its full
	 * list.
	 */
	private static Infobox infobox(String name, List<?> rows) {
		Infobox infobox = new Infobox();
		infobox.setName(name);
		infobox.setCount(rows.size());
		return infobox;
	}

	/**
	 * 当前用户发起的某状态的实例；为空时为草稿以外的全部
	 */
	private List<BpmInstPo> myInsts(String status) {
		// The comparison calls equals on this id, so instances with a null creator never match.
		String userId = getCurrentUserId();
		// Only top-level instances without a parent instance count. When status is null, every
		// status except draft matches, so running and revoked instances both appear. Otherwise the
		// instance's status must equal the given key exactly.
		return bpmInstDao.findAll().stream().filter(inst -> userId.equals(inst.getCreateBy()) && inst.getParentInstId() == null
				&& (status == null ? !ProcInstStatus.DRAFT.getKey().equals(inst.getStatus()) : status.equals(inst.getStatus()))).toList();
	}

	public APIResult<List<Infobox>> findDashboard() {
		// A request with no parameters, page or sorts, shared by the three paged calls below; each
		// counter is the size of that call's getDataResult.
		APIRequest all = new APIRequest();
		// Ten counters whose order is the order the dashboard receives. The three handled counters
		// pass the status keys running, manualEnd and end to handledInsts, while pending passes
		// null to pendingTasks.
		return new APIResult<>(Arrays.asList(infobox("processNew", processNew2().getData()), infobox("favorited", favorited(all).getData().getDataResult()),
				infobox("myRequest", myRequest2().getData()), infobox("myCompleted", myCompleted(all).getData().getDataResult()),
				infobox("myDraft", myDraft(all).getData().getDataResult()), infobox("myRevoke", myInsts(ProcInstStatus.REVOKE.getKey())),
				infobox("pending", bpmReceivedProvider.pendingTasks(null)), infobox("handled", bpmReceivedProvider.handledInsts("running")),
				infobox("handledEnd", bpmReceivedProvider.handledInsts("manualEnd")), infobox("completed", bpmReceivedProvider.handledInsts("end"))));
	}

	public APIResult<List<Infobox>> findDashboardBpmn() {
		// One counter per deployed definition, named after it, counting that definition's running
		// instances by any user, not only the current user.
		return new APIResult<>(processNew2().getData().stream().map(def -> infobox(def.getName(),
				bpmInstDao.findByProcDefId(def.getId()).stream().filter(inst -> ProcInstStatus.RUNNING.getKey().equals(inst.getStatus())).toList())).toList());
	}

	public APIResult<List<Infobox>> findDashboardPending() {
		// One pending-task counter per assignee kind, in this order; each string is passed to
		// pendingTasks unchanged.
		return new APIResult<>(Stream.of("user", "org", "orgManager", "role", "position", "group", "shift", "assignee")
				.map(kind -> infobox(kind, bpmReceivedProvider.pendingTasks(kind))).toList());
	}

	public APIResult<List<Infobox>> findDashboardMobile() {
		// Unlike findDashboard, this passes null to handledInsts instead of a status key.
		return new APIResult<>(Arrays.asList(infobox("pending", bpmReceivedProvider.pendingTasks(null)), infobox("handled", bpmReceivedProvider.handledInsts(null)),
				infobox("myRequest", myRequest2().getData())));
	}

	public APIResult<Integer> processNewCount(APIRequest apiRequest) {
		return count(processNew2().getData(), apiRequest);
	}

	public APIResult<APIPageList<BpmDefinePo>> processNew(APIRequest apiRequest) {
		return page(processNew2().getData(), apiRequest);
	}

	public APIResult<List<BpmDefinePo>> processNew2() {
		// Only definitions in the deployed state can be started; definitions in any other state
		// are dropped.
		return new APIResult<>(bpmDefineDao.findAll().stream().filter(def -> IBpmDefine.STATE.DEPLOY.getKey().equals(def.getStatus())).toList());
	}

	public APIResult<APIPageList<BpmDefinePo>> favorited(APIRequest apiRequest) {
		// Favourites keep their sn order. A favourite whose definition no longer exists is skipped
		// through Optional::stream instead of failing, so the page can hold fewer rows than there
		// are favourites.
		return page(favoritesDao.findByUserIdOrderBySn(getCurrentUserId()).stream().map(f -> bpmDefineDao.findById(f.getDefId()))
				.flatMap(Optional::stream).toList(), apiRequest);
	}

	public APIResult<List<Favorites>> favoritedNew(APIRequest apiRequest) {
		// Pages the favourites but returns only the rows, without the paging totals.
		return new APIResult<>(APIPageList.of(favoritedNew2().getData(), apiRequest).getDataResult());
	}

	public APIResult<List<Favorites>> favoritedNew2() {
		// Re-sorts by creation time, newest first, which replaces the sn order the DAO query
		// returned.
		return new APIResult<>(favoritesDao.findByUserIdOrderBySn(getCurrentUserId()).stream()
				.sorted(Comparator.comparing(Favorites::getCreateTime).reversed()).toList());
	}

	public APIResult<Integer> myRequestCount(APIRequest request) {
		return count(myRequest2().getData(), request);
	}

	public APIResult<APIPageList<BpmInstPo>> myRequest(APIRequest request) {
		return page(myRequest2().getData(), request);
	}

	public APIResult<List<BpmInstPo>> myRequest2() {
		return new APIResult<>(myInsts(null));
	}

	public APIResult<APIPageList<BpmInstPo>> myCompleted(APIRequest request) {
		// Completed means an end time is set. myRequest2 has already excluded drafts and child
		// instances.
		return page(myRequest2().getData().stream().filter(inst -> inst.getEndTime() != null).toList(), request);
	}

	public APIResult<Integer> myDraftCount(APIRequest request) {
		return count(myInsts(ProcInstStatus.DRAFT.getKey()), request);
	}

	public APIResult<APIPageList<BpmInstPo>> myDraft(APIRequest request) {
		return page(myInsts(ProcInstStatus.DRAFT.getKey()), request);
	}

	public APIResult<Integer> myRevokeCount(APIRequest request) {
		return count(myInsts(ProcInstStatus.REVOKE.getKey()), request);
	}

	public APIResult<Void> removeDraft(String[] ids) {
		// Only IDs of the current user's own top-level drafts pass the filter. For example, ids
		// [d1, r2] where only d1 is such a draft removes just d1.
		List<String> drafts = myInsts(ProcInstStatus.DRAFT.getKey()).stream().map(BpmInstPo::getId).toList();
		// Other IDs are dropped without an error, so the array passed on may be empty; the
		// instance provider's result is returned unchanged.
		return bpmInstProvider.remove(Arrays.stream(ids).filter(drafts::contains).toArray(String[]::new));
	}
}
