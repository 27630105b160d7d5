/*
 * Spring Data repository for supervision user links, with only inherited CRUD methods.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskSuperviseUserPo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmTaskSuperviseUserDao extends JpaRepository<BpmTaskSuperviseUserPo, String> {

}
