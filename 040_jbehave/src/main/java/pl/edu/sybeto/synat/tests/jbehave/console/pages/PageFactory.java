/*
 * Creates one instance of each console page on construction, all sharing the same driver provider,
 * and hands them out through getters so steps reuse the same objects. The locale passed up is
 * null.
 */
package pl.edu.sybeto.synat.tests.jbehave.console.pages;

import org.jbehave.web.selenium.WebDriverProvider;

import pl.edu.sybeto.synat.tests.jbehave.commons.PageFactoryBase;

public class PageFactory extends PageFactoryBase {
	
	Home home ;
	Invitation invitation ;
	RegistrationAfterInvitation registrationAfterInvitation;
	UsersManagement usersManagement;
	
	public PageFactory(WebDriverProvider webDriverProvider, String baseUrl, String username,String password) {
		super(webDriverProvider, baseUrl, null);
		// Home is the only page given the login credentials. Home and users management also
		// receive the base URL; the rest get just the provider.
		home = new Home(getWebDriverProvider(), getBaseUrl());
		home.setPassword(password);
		home.setUsername(username);
		invitation = new Invitation(getWebDriverProvider());
		registrationAfterInvitation = new RegistrationAfterInvitation(getWebDriverProvider());
		usersManagement = new UsersManagement(getWebDriverProvider(), getBaseUrl());
	}
	
	public Home getHome(){
		return home;
	}
	
	public Invitation getInvitation(){
		return invitation;
	}
	
	public RegistrationAfterInvitation getRegistrationAfterInvitation(){
		return registrationAfterInvitation;
	}
	
	public UsersManagement getUsersManagement(){
		return usersManagement;
	}
	
}
