/*
 * Spring Data repository for task supervision records, with only inherited CRUD methods.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskSupervisePo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmTaskSuperviseDao extends JpaRepository<BpmTaskSupervisePo, String> {

}
