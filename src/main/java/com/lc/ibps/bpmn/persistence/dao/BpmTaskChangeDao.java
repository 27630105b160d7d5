/*
 * Spring Data repository for task change records, with only inherited CRUD.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmTaskChangeDao extends JpaRepository<BpmTaskChangePo, String> {

}
