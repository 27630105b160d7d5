/*
 * Repository for process definitions; the lookup by key returns its matches newest created first.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BpmDefineDao extends JpaRepository<BpmDefinePo, String> {

	List<BpmDefinePo> findByDefKeyOrderByCreateTimeDesc(String defKey);
}
