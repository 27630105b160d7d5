package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmApproveDao extends JpaRepository<BpmApprovePo, String> {

}
