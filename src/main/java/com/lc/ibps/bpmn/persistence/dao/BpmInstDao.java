/*
 * Repository for instance records, found by definition, by engine instance id, by business key
 * newest first, or by parent. The engine-id lookup returns one record, or null when none matches.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmInstDao extends JpaRepository<BpmInstPo, String> {

	List<BpmInstPo> findByProcDefId(String procDefId);

	BpmInstPo findByBpmnInstId(String bpmnInstId);

	List<BpmInstPo> findByBizKeyOrderByCreateTimeDesc(String bizKey);

	List<BpmInstPo> findByParentInstId(String parentInstId);
}
