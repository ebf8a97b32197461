package pl.edu.sybeto.synat.logic.services.authors.pbn;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.authors.pbn.beans.PbnWork;

/**
 * Works of authors in PBN (Polska Bibliografia Naukowa).
 */
public interface AuthorPbnService {

	/**
	 * @return the works of the author with this PBN id, empty when there are none
	 */
	List<PbnWork> fetchWorks(String pbnId);
}
