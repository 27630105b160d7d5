package com.lc.ibps.bpmn.provider;

import static com.lc.ibps.org.OrgService.getCurrentUserId;

import com.lc.ibps.bpmn.api.IBpmDefinitionService;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.persistence.model.BpmDefCopyVo;
import com.lc.ibps.cloud.entity.*;
import com.lc.ibps.common.desktop.entity.Favorites;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

import javax.servlet.http.HttpServletResponse;

import org.flowable.bpmn.converter.BpmnXMLConverter;
import org.flowable.bpmn.model.*;
import org.flowable.bpmn.model.Process;
import org.flowable.engine.RepositoryService;
import org.flowable.engine.repository.Deployment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@Transactional
public class BpmDefinitionProvider implements IBpmDefinitionService {

	@Autowired
	private BpmDefineDao bpmDefineDao;
	@Autowired
	private BpmInstDao bpmInstDao;
	@Autowired
	private FavoritesDao favoritesDao;
	@Autowired
	@Lazy
	private BpmInstProvider bpmInstProvider;
	@Autowired
	private RepositoryService repositoryService;
	@Autowired
	private HttpServletResponse response;

	public BpmDefinePo getDefine(String defId) {
		return bpmDefineDao.findById(defId).orElseThrow(() -> new IllegalArgumentException("流程定义不存在：" + defId));
	}

	/**
	 * Several definitions may share a key; the newest by creation time wins.
	 */
	public BpmDefinePo getDefineByKey(String defKey) {
		return bpmDefineDao.findByDefKeyOrderByCreateTimeDesc(defKey).stream().findFirst()
				.orElseThrow(() -> new IllegalArgumentException("流程定义不存在：" + defKey));
	}

	public static BpmnModel toBpmnModel(String bpmnXml) {
		try {
			// Schema validation is off, so only parse errors fail, rethrown with the parser
			// message.
			return new BpmnXMLConverter().convertToBpmnModel(() -> new ByteArrayInputStream(bpmnXml.getBytes(StandardCharsets.UTF_8)), false, false);
		} catch (Exception e) {
			throw new IllegalArgumentException("不是有效的BPMN文件：" + e.getMessage(), e);
		}
	}

	/**
	 * 文件中的本定义的流程为主流程
	 */
	public BpmnModel getBpmnModel(String defId) {
		BpmDefinePo def = getDefine(defId);
		BpmnModel model = toBpmnModel(def.getBpmnXml());
		// Stable sort on a boolean key: the process whose ID equals defKey moves first (false
		// sorts before true), the rest keep their order.
		model.getProcesses().sort(Comparator.comparing(process -> !process.getId().equals(def.getDefKey())));
		// With pools cleared, getMainProcess returns the first process in the sorted list, and XML
		// written from this model carries no pools.
		model.getPools().clear();
		return model;
	}

	public APIResult<APIPageList<BpmDefinePo>> query(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmDefineDao.findAll(), apiRequest));
	}

	public APIResult<BpmDefinePo> get(String defId) {
		return new APIResult<>(getDefine(defId));
	}

	public APIResult<BpmDefinePo> getByDefKey(String defKey) {
		return new APIResult<>(getDefineByKey(defKey));
	}

	public APIResult<Void> copy(BpmDefCopyVo bpmDefCopyVo) {
		BpmnModel model = getBpmnModel(bpmDefCopyVo.getDefId());
		// Only the main process is renamed; other processes in the file keep their IDs.
		model.getMainProcess().setId(bpmDefCopyVo.getDefKey());
		model.getMainProcess().setName(bpmDefCopyVo.getName());
		APIResult<Void> result = new APIResult<>();
		result.getVariables().put("id", newDraft(model.getMainProcess(), new String(new BpmnXMLConverter().convertToXML(model), StandardCharsets.UTF_8)).getId());
		return result;
	}

	public APIResult<Boolean> isDefKeyExists(String defId, String defKey) {
		// True when another definition already uses the key; the definition being edited does not
		// count.
		return new APIResult<>(bpmDefineDao.findByDefKeyOrderByCreateTimeDesc(defKey).stream().anyMatch(def -> !def.getId().equals(defId)));
	}

	public APIResult<Void> remove(String[] defIds) {
		for (String defId : defIds) {
			// Instances go first, then favorites, engine deployments and finally the definition
			// row.
			cleanData(defId);
			favoritesDao.deleteAll(favoritesDao.findAll().stream().filter(f -> defId.equals(f.getDefId())).toList());
			// deploy names each deployment after the definition ID; true also deletes the engine's
			// instances and history. A never-deployed definition matches none.
			repositoryService.createDeploymentQuery().deploymentName(defId).list().forEach(d -> repositoryService.deleteDeployment(d.getId(), true));
			bpmDefineDao.deleteById(defId);
		}
		return new APIResult<>();
	}

	public APIResult<Void> cleanData(String defId) {
		bpmInstDao.findByProcDefId(defId).forEach(inst -> bpmInstProvider.remove(new String[] { inst.getId() }));
		return new APIResult<>();
	}

	public APIResult<Void> setCategory(String typeId, String[] definitionIds) {
		// No save: the change is written when the class-level transaction commits, as with the
		// status set in deploy.
		bpmDefineDao.findAllById(Arrays.asList(definitionIds)).forEach(def -> def.setTypeId(typeId));
		return new APIResult<>();
	}

	public void bpmnXml(String defId, String type) {
		BpmDefinePo def = getDefine(defId);
		response.setContentType("application/xml;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment;filename=" + def.getDefKey() + "." + type);
		try {
			response.getOutputStream().write(def.getBpmnXml().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public APIResult<Void> deploy(String defId) {
		BpmDefinePo def = getDefine(defId);
		// Every call makes a new engine deployment; actDefId then points at the definition from
		// this one.
		Deployment deployment = repositoryService.createDeployment().name(defId).addString(def.getDefKey() + ".bpmn20.xml", def.getBpmnXml()).deploy();
		def.setActDefId(repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).processDefinitionKey(def.getDefKey())
				.singleResult().getId());
		def.setStatus(IBpmDefine.STATE.DEPLOY.getKey());
		return new APIResult<>();
	}

	/**
	 * 写入响应的zip，返回null
	 */
	public APIResult<Void> export(String[] defIds) {
		response.setContentType("application/zip");
		response.setHeader("Content-Disposition", "attachment;filename=bpmn.zip");
		// One entry per found definition, named by defKey. Unknown IDs are skipped, and a repeated
		// key fails the whole export.
		try (ZipOutputStream zip = new ZipOutputStream(response.getOutputStream())) {
			for (BpmDefinePo def : bpmDefineDao.findAllById(Arrays.asList(defIds))) {
				zip.putNextEntry(new ZipEntry(def.getDefKey() + ".bpmn"));
				zip.write(def.getBpmnXml().getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/**
	 * 每个流程一个草稿定义
	 */
	public APIResult<Void> importBpm(MultipartFile multipartFile) {
		List<String> xmls = new ArrayList<>();
		try {
			byte[] bytes = multipartFile.getBytes();
			// "PK" marks a zip; anything else is read as one UTF-8 XML file. The length check
			// keeps a one-byte upload from failing here.
			if (bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K') {
				ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					if (!entry.isDirectory()) {
						xmls.add(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
					}
				}
			} else {
				xmls.add(new String(bytes, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		List<String> ids = new ArrayList<>();
		for (String xml : xmls) {
			List<Process> processes = toBpmnModel(xml).getProcesses();
			if (processes.isEmpty()) {
				// This runtime exception rolls back drafts saved for earlier files, since the
				// class is transactional.
				throw new IllegalArgumentException("不是有效的BPMN文件：没有流程");
			}
			// Each process becomes its own draft that stores the whole file's XML.
			processes.forEach(process -> ids.add(newDraft(process, xml).getId()));
		}
		APIResult<Void> result = new APIResult<>();
		result.getVariables().put("ids", ids);
		return result;
	}

	private BpmDefinePo newDraft(Process process, String bpmnXml) {
		BpmDefinePo def = new BpmDefinePo();
		def.setDefKey(process.getId());
		def.setName(process.getName());
		def.setStatus(IBpmDefine.STATE.DRAFT.getKey());
		def.setBpmnXml(bpmnXml);
		// Only top-level start events are searched; without one the form key stays null.
		process.findFlowElementsOfType(StartEvent.class, false).stream().findFirst().ifPresent(start -> def.setFormKey(start.getFormKey()));
		return bpmDefineDao.save(def);
	}

	public APIResult<Void> suspend(String defId, Boolean cascade) {
		return batchSuspend(defId, cascade);
	}

	public APIResult<Void> recover(String defId, Boolean cascade) {
		return batchRecover(defId, cascade);
	}

	public APIResult<Void> batchSuspend(String defIds, Boolean cascade) {
		// Comma-separated IDs, so a single ID works too; cascade must not be null because it is
		// unboxed.
		Arrays.stream(defIds.split(",")).forEach(defId -> setSuspended(defId, cascade, true));
		return new APIResult<>();
	}

	public APIResult<Void> batchRecover(String defIds, Boolean cascade) {
		Arrays.stream(defIds.split(",")).forEach(defId -> setSuspended(defId, cascade, false));
		return new APIResult<>();
	}

	private void setSuspended(String defId, boolean cascade, boolean suspend) {
		BpmDefinePo def = getDefine(defId);
		if (suspend) {
			// A null date applies the change at once. The engine state changes before the stored
			// status.
			repositoryService.suspendProcessDefinitionById(def.getActDefId(), cascade, null);
		} else {
			repositoryService.activateProcessDefinitionById(def.getActDefId(), cascade, null);
		}
		// Recovering always sets DEPLOY, whatever the status was before.
		def.setStatus((suspend ? IBpmDefine.STATE.SUSPEND : IBpmDefine.STATE.DEPLOY).getKey());
		if (cascade) {
			bpmInstDao.findByProcDefId(defId).forEach(inst -> bpmInstProvider.followSuspended(inst, suspend));
		}
	}

	public APIResult<Void> saveFavorites(String[] definitionIds) {
		List<Favorites> favorites = favoritesDao.findByUserIdOrderBySn(getCurrentUserId());
		for (String defId : definitionIds) {
			// Checked against the live list, so an ID repeated in one request is saved once.
			if (favorites.stream().noneMatch(f -> f.getDefId().equals(defId))) {
				Favorites favorite = new Favorites();
				favorite.setUserId(getCurrentUserId());
				favorite.setDefId(defId);
				// The list is ordered by sn, so the new one is last + 1: existing 1, 2 gives 3.
				// Gaps left by removals stay.
				favorite.setSn(favorites.isEmpty() ? 1 : favorites.get(favorites.size() - 1).getSn() + 1);
				favorites.add(favoritesDao.save(favorite));
			}
		}
		return new APIResult<>();
	}

	public APIResult<Void> removeFavorites(String[] definitionIds) {
		List<String> defIds = Arrays.asList(definitionIds);
		favoritesDao.deleteAll(favoritesDao.findByUserIdOrderBySn(getCurrentUserId()).stream().filter(f -> defIds.contains(f.getDefId()))
				.toList());
		return new APIResult<>();
	}

	public APIResult<Void> sortFavorites(String sort, String[] definitionIds) {
		List<String> defIds = Arrays.asList(definitionIds);
		for (Favorites favorite : favoritesDao.findByUserIdOrderBySn(getCurrentUserId())) {
			int index = defIds.indexOf(favorite.getDefId());
			if (index >= 0) {
				// Position in the request becomes sn: for [a, b], asc gives a=1, b=2 and desc
				// gives a=2, b=1. Favorites not listed keep their sn.
				favorite.setSn("desc".equalsIgnoreCase(sort) ? defIds.size() - index : index + 1);
			}
		}
		return new APIResult<>();
	}

	public APIResult<Boolean> checkExist(String defId, String defKey) {
		return new APIResult<>((defId != null && bpmDefineDao.existsById(defId))
				|| (defKey != null && !bpmDefineDao.findByDefKeyOrderByCreateTimeDesc(defKey).isEmpty()));
	}

	public APIResult<APIPageList<BpmDefinePo>> queryByFormKey(APIRequest apiRequest) {
		return new APIResult<>(APIPageList.of(bpmDefineDao.findAll().stream().filter(def -> def.getFormKey() != null).toList(), apiRequest));
	}

	public APIResult<Boolean> checkPrintTempalteUsed(String[] ids) {
		// Plain substring match of each ID against every stored XML.
		return new APIResult<>(bpmDefineDao.findAll().stream().anyMatch(def -> Arrays.stream(ids).anyMatch(def.getBpmnXml()::contains)));
	}
}
