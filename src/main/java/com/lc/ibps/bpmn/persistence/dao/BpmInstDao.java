package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmInstDao extends JpaRepository<BpmInstPo, String> {

}
