package pl.edu.sybeto.synat.portal.services.person.impl;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Portal users as people: their data from the user business service.
 */
public class UserBussinesPersonDirectoryService {

	private UserBusinessService userBusinessService;

	/**
	 * @return the user of the id: full name, surname, portal role USER
	 */
	public PersonData resolvePersonData(String userId) {
		// An unknown user id throws NotFoundException carrying the id rather than returning null.
		BriefUserData user = userBusinessService.getBriefUserData(userId);
		if (user == null) {
			throw new NotFoundException(userId);
		}
		PersonData person = new PersonData(userId, user.getName(), user.getSurname());
		// Always USER, since the data comes from portal user accounts.
		person.setPortalRole(PersonPortalRole.USER);
		return person;
	}

	@Required
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}
}
