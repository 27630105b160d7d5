/*
 * Spring Data repository for execution error records, with only the inherited CRUD methods.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmExecErrPo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmExecErrDao extends JpaRepository<BpmExecErrPo, String> {

}
