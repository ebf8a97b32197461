/*
 * Page object for console user administration. It opens the user list for the SYNAT domain,
 * collects IDs of generated test users, and deletes each one by visiting a removal URL built from
 * its ID. Paths are appended to baseUrl with no separator, so baseUrl must end with one. Typical
 * order: goToUsersList, then getRandomUsersIDs, then removeRandomUsersByIds.
 */
package pl.edu.sybeto.synat.tests.jbehave.console.pages;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

public class UsersManagement extends AbstractPage{

	private String baseUrl;
	private String USER_LISTS_POSTFIX = "users/list";
	private String USER_REMOVE_URL = "users/removeUser/";
	protected final Log logger = LogFactory.getLog(getClass());
	
	public UsersManagement(WebDriverProvider driverProvider, String baseUrl) {
		super(driverProvider);
		this.baseUrl = baseUrl;
	}
	
	public void goToUsersList(){
		String s = baseUrl + USER_LISTS_POSTFIX;
		get(baseUrl + USER_LISTS_POSTFIX);
		openSynatUsersList();
	}

	private void openSynatUsersList() {
		JavascriptExecutor javascriptExecutor = ((JavascriptExecutor)getDriverProvider().get());
		
		// safety belt - maxResults param is appended to the list query
		String script = "$('#messageForm').on('submit',function(){ $('<input />').attr('name', 'maxResults').attr('value', '20000').appendTo('#messageForm'); return true; });";
		javascriptExecutor.executeScript(script);	
		
		// Submitting from the select triggers the handler registered just before. Running the
		// script after this line would leave the query without the extra field.
		select(By.name("domain")).selectByVisibleText("SYNAT").submit();
	}
	
	public List<String> getRandomUsersIDs(){
		List<String> ids = new LinkedList<String>();
		String randomUserXpath = "//td[contains(text(), 'portal-user-login:synat.tester+')]";
		List<WebElement> userEmails = getDriverProvider().get().findElements(
				By.xpath(randomUserXpath));
		// For each matched cell, the script returns the first child of its row. The ID cells stay
		// in the same order as userEmails, so index i pairs an ID with its login.
		List<WebElement> userIds = (List<WebElement>) ((JavascriptExecutor)getDriverProvider().get()).executeScript(
				"var userEmails = arguments[0], userIds = []; for (var i=0; i < userEmails.length; i++){" +
				"userIds.push(userEmails[i].parentNode.children[0]); } " +
				"return userIds;", userEmails);
		for(int i=0; i<userIds.size(); i++) {
			// Only logins longer than 50 characters are selected for deletion; shorter matches
			// stay.
			if(userEmails.get(i).getText().length()>50) {
				logger.info("following user will be deleted: "+userIds.get(i).getText()+" "+userEmails.get(i).getText());
				ids.add(userIds.get(i).getText());
			}
		}
		return ids;
	}
	
	public void removeRandomUsersByIds(List<String> ids){
		for(String id:ids) {
			get(baseUrl+USER_REMOVE_URL+id);
		}
	}
}
