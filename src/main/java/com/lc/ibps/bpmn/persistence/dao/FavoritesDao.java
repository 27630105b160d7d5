/*
 * Repository for desktop favorites; a user's entries come back ordered by sn, ascending.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.common.desktop.entity.Favorites;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface FavoritesDao extends JpaRepository<Favorites, String> {

	List<Favorites> findByUserIdOrderBySn(String userId);
}
