package pl.edu.sybeto.synat.logic.services.disciplines;

import java.util.List;
import java.util.Locale;

import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;

/**
 * The classification of science in three levels: domains, their fields and the fields'
 * disciplines. An entry's parentId is the id of the entry one level up (none for domains).
 */
public interface DisciplineService {

	/**
	 * The three lists together make up the classification, linked by parentId; each level is read
	 * by its own call.
	 */
	List<DisciplineOfScience> getDomainsOfScience();

	/**
	 * @return the domains, their names in the language of the locale
	 */
	List<DisciplineOfScience> getDomainsOfScience(Locale locale);

	List<DisciplineOfScience> getFieldsOfScience();

	List<DisciplineOfScience> getFieldsOfScience(Locale locale);

	List<DisciplineOfScience> getDisciplines();

	List<DisciplineOfScience> getDisciplines(Locale locale);
}
