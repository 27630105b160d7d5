/*
 * Spring Data repository for supervision record entries, with only inherited CRUD methods.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskSuperviseRecPo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmTaskSuperviseRecDao extends JpaRepository<BpmTaskSuperviseRecPo, String> {

}
