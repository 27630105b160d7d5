/*
 * Spring Data repository for approval records; the method names derive the queries, by instance in
 * creation order or by batch.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmApproveDao extends JpaRepository<BpmApprovePo, String> {

	List<BpmApprovePo> findByProcInstIdOrderByCreateTime(String procInstId);

	List<BpmApprovePo> findByBatch(String batch);
}
