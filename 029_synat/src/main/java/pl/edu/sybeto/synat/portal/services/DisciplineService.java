/*
 * Declares lookups of discipline data: the relevant ones, or all of them.
 */
package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.DisciplineData;

public interface DisciplineService {

	List<DisciplineData> getRelevantDisciplines();
	List<DisciplineData> getAllDisciplines();

}
