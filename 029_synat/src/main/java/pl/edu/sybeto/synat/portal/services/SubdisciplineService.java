/*
 * Declares lookups of subdiscipline data: relevant ones, all of them, or those under a given
 * parent id.
 */
package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.SubdisciplineData;

public interface SubdisciplineService {

	List<SubdisciplineData> getRelevantSubdisciplines();

    List<SubdisciplineData> getAllSubdisciplines();

    List<SubdisciplineData> getSubisciplines(String parentId);
}
