/*
 * Declares how a person id becomes portal person data or a bibliographic person, and how the
 * contributors of an element become person data.
 */
package pl.edu.sybeto.synat.portal.services.person;

import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YPerson;
import pl.edu.sybeto.synat.portal.model.person.PersonData;

public interface PersonDirectoryService {

	public PersonData resolvePersonData(String personId);
	
	public YPerson resolvePerson(String personId);
	
	public List<PersonData> resolveElementContributors(YElement element);
}
