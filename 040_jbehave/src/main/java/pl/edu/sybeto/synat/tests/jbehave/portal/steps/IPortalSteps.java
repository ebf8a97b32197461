/*
 * Declares the sentence vocabulary for story-driven tests of a web portal, and leaves the browser
 * work to an implementing class. JBehave annotations bind all but one of the abstract methods to
 * Given/When/Then sentence patterns. When a step line matches a pattern, its captured $ values are
 * converted to the parameter types (int, Integer or String) and the method is called. Steps are
 * grouped by portal area: navigation, login, search, adding resources and collections, messaging,
 * bulk deletion, discipline filters and abuse reports. Deletion flows expect the story to go in
 * order: click delete, check the confirmation box, then confirm.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.steps;

import org.jbehave.core.annotations.Alias;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Named;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Stories reach these methods only through the annotation text, not through the method names, so
 * renaming a method is harmless but editing a pattern breaks every story line that used the old
 * wording.
 */
public interface IPortalSteps {

	// ************* GENERAL *********************** //
	
	@Given("I am in portal")
	public abstract void goToHomePage();

	@Given("I accept cookies policy")
	public abstract void acceptCookiesPolicy();

	@Given("I am logged in portal as ($login,$password)")
	public abstract void homePage(String login, String password);

	@When("I logout")
	@Then("I logout")
	public abstract void logout();

	@Then("I am on $page_name page")
	@Alias("I am on <page_name> page")
	public abstract void checkPageName(
			@Named("page_name") String pageName);
	
	/**
	 * The alias gives a second wording for the same step, and the captured text is converted to
	 * int before the call.
	 */
	@When("click on $numberst search result")
	@Alias("click on $numbernd search result")
	public abstract void clickOnSearchResult(int number);
	
	/**
	 * The pattern names the capture $n while the parameter is called number, but with a single
	 * unnamed parameter it is filled by position, so the names need not agree.
	 */
	@Given("I check discipline number $n")
	public abstract void markDisciplineNumber(int number);
	
	@Given("I unmark all subdisciplines")
	public abstract void unmarkAllSubdisciplines();
	
	@Given("I mark subdiscipline number $n")
	public abstract void markSubdisciplineNumber(int number);
	
	/**
	 * This is an overload taking int, separate from Object.wait(long), so a story value such as 5
	 * is bound here.
	 */
	@Given("I wait $interval seconds to be sure my resources have been indexed")
	public abstract void wait(int interval);

	@Then("Alert with info $message should be visible")
	public abstract void alertInfoVisible(String message);
	
	@Then("Message alert with info $message should be visible")
	public abstract void messageAlertInfoVisible(String message);
	
	@Then("Alert with error $message should be visible")
	public abstract void alertErrorVisible(String message);

	
	// ************* TOP MENU *********************** //
	
	@When("I click on $bar in top bar")
	@Given("I click on $bar in top bar")
	@Alias("I click on <bar> in top bar")
	public abstract void goToTheTopBarElement(@Named("bar") String bar);

	@Given("I am on dashboard page")
	public abstract void goToDashboard();
	
	@Given("I am on my resources page")
	public abstract void goToResources();
	
	@Given("I am on my collections page")
	public abstract void goToCollections();
	
	@Given("I am on messaging page")
	public abstract void goToMessaging();

	
	// ************* LOGIN PAGE *********************** //
	
	@When("I am trying to login to the portal as non-existent user ($login,$password)")
	@Alias("I am trying to login as ($login,$password)") 
	public abstract void loginCentral(String login, String password);
	
	/**
	 * The two captured messages are passed in pattern order, so the first goes to messageEmail and
	 * the second to messageHaslo.
	 */
	@Then("I got the message $message_email, the message $message_haslo and username and password fields are red")
	public abstract void loginErrorEmptyFields(String messageEmail, String messageHaslo);

	@Then("I got the message $message and password field is red")
	public abstract void loginErrorNoPassword(String message);

	/**
	 * The pattern is matched literally, so story lines must spell the word as "massage" to hit
	 * this step.
	 */
	@Then("I got the massage $message and username and password fields are red")
	public abstract void loginErrorNonExistentUser(String message);

	@Given("I clean the login form")
	public abstract void cleanLoginForm(); 

	
	// ************* SEARCH *********************** //
	
	@When("I search for $thing")
	public abstract void search(String thing);

	/**
	 * The singular alias lets "Will be at least 1 result" match, and count arrives already
	 * converted to Integer.
	 */
	@Then("Will be at least $count results")
	@Alias("Will be at least $count result")
	public abstract void thereAreSearchResults(Integer count);

	@Then("Will be no results")
	public abstract void thereAreNoResults();

	
	// ************* ADDING NEW RESOURCE *********************** //
	
	@When("I click on add a new resource")
	public abstract void clickAddNewResources();
	
	@When("I click to edit resource")
	public abstract void editResourceFromResourceDetailsPage();
	
	@Then("title field should be completed with $title")
	public abstract void checkTheTitle(String title);
	
	@Given("Change the title to $title")
	public abstract void changeTheTitle(String title);
	
	@Given("Fill the title field with $title")
	public abstract void fillTheTitleField(String title);
	
	@Given("I fill the keywords with $keywords")
	public abstract void fillTheKeywords(String keywords);

	@Given("I fill the abstract with $text")
	public abstract void fillTheAbstract(String text);

	@Given("I fill the bibliography with $text")
	public abstract void fillTheBibliography(String text);

	@Given("I fill the quotations with $text")
	public abstract void fillTheQuotations(String text);

	/**
	 * This step receives the step number as Integer, while checkStepNumber at the next step
	 * receives the same kind of value as a String.
	 */
	@When("I finish step number $page")
	public abstract void nextStep(Integer page);

	/**
	 * The alias lets the same check read as "still on" after an action that should not have
	 * advanced the form, for example a step 2 that stays on step 2.
	 */
	@Then("I am on the step number $page")
	@Alias("I am still on the step number $page")
	public abstract void checkStepNumber(String page);
	
	@Given("I confirm having all the copyrights etc")
	public abstract void confirmAllTheCopyrights();
	
	
	// ************* ADDING COLLECTION *********************** //

	
	@When("I click on add a new collection")
	public abstract void clickAddNewCollection();

	/**
	 * The pattern contains non-ASCII characters, so story files must be read in a matching
	 * encoding for this step to be found.
	 */
	@When("I click on Utwórz kolekcję")
	public abstract void clickFinishAddCollection();
	
	@Then("I got the message $message and title field is red")
	public abstract void collectionErrorNoTitle(String message);
	
	@Given("Fill the collection name field with $title")
	public abstract void fillTheCollectionNameField(String title);

	@Given("Fill the desctiption field with $description")
	public abstract void fillTheCollectionDescriptionField(String description);

	/**
	 * The discipline number is kept as a String here, unlike markDisciplineNumber, which converts
	 * it to int.
	 */
	@Given("Check the discipline number $number")
	public abstract void checkTheMainDiscipline(String number);

	@Given("Fill the keywords field with $keywords")
	public abstract void fillTheCollectionKeywordsField(String keywords);

	@Then("Key Words section contains $keywords")
	public abstract void verifyKeywords(String keywords);
	
	@Then("Description section contains $description")
	public abstract void verifyDescription(String description);
	

	@Given("Click on the collection name in alert")
	public abstract void clickOnTheCollectionNameInAlert();
	
	// ************* USER PROFILE *********************** //
	
	@When("I clear all fields in profile form")
	public abstract void clearAllFieldsInProfile();
	
	
	// ************* MESSAGES *********************** //
	
	@Given("I am on profile page")
	public abstract void goToProfile();
	
	@Given("I am on new message page")
	public abstract void goToNewMessage();
	
	@When("I submit empty message form")
	public abstract void submitEmptyMessageForm();

	/**
	 * The three captures are passed in order: username, then subject, then content.
	 */
	@When("I submit message form to $username with subject $subject and content $content")
	public abstract void submitMessageForm(String username, String subject, String content);
	
	/**
	 * inputId and cssClass are bound by position, so "Message input a contains b class" calls
	 * inputHasClass("a", "b").
	 */
	@Then("Message input $inputId contains $cssClass class")
	public abstract void inputHasClass(String inputId, String cssClass);
	
	@Then("Message field $inputId contains $cssClass class")
	public abstract void fieldHasClass(String inputId, String cssClass);
	
	@Then("Form contains error $error")
	public abstract void formContainsError(String error);
	
	@Then("Message form contains error $error")
	public abstract void messageFormContainsError(String error);
	
	@Then("Mailbox contains message with subject $subject")
	public abstract void mailboxContainsMessage(String subject);
	
	/**
	 * The mailbox deletion flow is driven as select all, click delete, check that the confirmation
	 * box is visible, then confirm.
	 */
	@When("User select all messages in mailbox")
	public abstract void mailboxSelectAllMessages();
	
	@When("User click mailbox delete button")
	public abstract void mailboxClickDelete();

	@Then("Delete messages confirmation box is visible")
	public abstract void isConfirmationBoxVisible();
	
	@When("User confirms mailbox deletion")
	public abstract void userConfirmsDeletion();
	
	@Given("I am on trash mailbox page")
	public abstract void goToTrash();

	// ************* MY COLLECTIONS *********************** //

	@When("User click one collection delete button")
	public abstract void collectionClickDeleteOne();

	/**
	 * This steps the single-collection deletion, which follows collectionClickDeleteOne and
	 * precedes userConfirmDeletionOfOneCollection.
	 */
	@Then("Delete collection confirmation box is visible")
	public abstract void isConfirmationDeteteOneCollectionBoxVisible();

	@When("User confirms collection deletion")
	public abstract void userConfirmDeletionOfOneCollection();

	/**
	 * The bulk collection deletion follows the same order as the mailbox: select all, delete,
	 * check the box, confirm.
	 */
	@When("User select all collections")
	public abstract void myResurcesSelectAllCollections();
	
	@When("User click collections delete button")
	public abstract void collectionClickDeleteAll();

	@Then("Delete collections confirmation box is visible")
	public abstract void isConfirmationDeteteAllCollectionsBoxVisible();

	@When("User confirms collections deletion")
	public abstract void userConfirmDeletionOfAllCollections();

	// ************* MY RESOURCES *********************** //
	
	@When("User click one resource delete button")
	public abstract void resourceClickDeleteOne();
	
	/**
	 * This checks the confirmation for a single resource, which follows resourceClickDeleteOne and
	 * precedes userConfirmDeletionOfOneResource.
	 */
	@Then("Delete resource confirmation box is visible")
	public abstract void isConfirmationDeteteOneResourceBoxVisible();
	
	@When("User confirms resource deletion")
	public abstract void userConfirmDeletionOfOneResource();

	/**
	 * The bulk resource deletion starts here and continues through resourceClickDeleteAll, the box
	 * check and the confirmation.
	 */
	@When("User select all resouces")
	public abstract void myResurcesSelectAllResources();

	@When("User click resources delete button")
	public abstract void resourceClickDeleteAll();

	@Then("Delete resources confirmation box is visible")
	public abstract void isConfirmationDeteteAllResourcesBoxVisible();

	@When("User confirms resources deletion")
	public abstract void userConfirmDeletionOfAllResources();


	// ************* SEARCH FILTERS AND RESULTS *********************** //
	
	@When("I click on discpline number $number to search resources within this dicipline")
	@Alias("I click on discpline number <number> to search resources within this dicipline")
	public abstract void clickOnDisciplineOnResourcesPage(@Named("number") String number);
	
	@Then("Resources are from discipline $dis")
	@Alias("Resources are from discipline <dis>")
	public abstract void checkDisciplineFilter(@Named("dis") String dis);

	@Then("I have search results with category $disciplines")
	@Alias("I have search results with category <disciplines>")
	public abstract void checkDisciplinesFilrer(@Named("disciplines") String disciplines);

	@When("I click on the category filter $subdis")
	@Alias("I click on the category filter <subdis>")
	public abstract void clickOnFacetedSearch(@Named("subdis") String subdis);
	
	@Given("I click on the random resource")
	public abstract void clickOnRandomResource();
	
	@When("I go in resource details to $tab")
	@Alias("I go in resource details to <tab>")
	public abstract void goToDisciplines(@Named("tab") String tab);
	
	/**
	 * Both values are bound by name, so the dis and subdis table columns can appear in any order.
	 */
	@Then("I have main category $dis and subcategory $subdis")
	@Alias("I have main category <dis> and subcategory <subdis>")
	public abstract void checkDisciplinesInResourceDetails(@Named("dis") String dis, @Named("subdis") String subdis);
	
	@Given("I click on $subdis to go back to the search results")
	@Alias("I click on <subdis> to go back to the search results")
	public abstract void goToSubdisciplineSearchResults(@Named("subdis") String subdis);
	
	/**
	 * One step both applies the filters and checks random resources, so the whole loop sits behind
	 * this single sentence.
	 */
	@Then("I click on available filters in discipline $dis and check in random resources if they have properly subdisciplines")
	@Alias("I click on available filters in discipline <dis> and check in random resources if they have properly subdisciplines")
	public abstract void checkSubdisciplinesInRandomResources(@Named("dis") String dis);
	
	@Given("I repeat those steps $times times to check 'disciplines' $dis in other resources")
	@Alias("I repeat those steps <times> times to check 'disciplines' <dis> in other resources")
	public abstract void repeatCheckDisciplinesInResources(@Named("times") int times, @Named("dis") String dis);


	
	// ************* REPORT ABUSE *********************** //
	
	@When("I click on report abuse link")
	public abstract void clickReportAbuseLink();
	
	@When("I open non existent resource")
	public abstract void openNonExistentResource();
	
	/**
	 * This overload and the next are told apart by their text. "(a, b, c, d)" has three separators
	 * and no " as logged" ending, so only this four-value pattern matches it.
	 */
	@When("I send report abuse form ($subject, $category, $body, $eMail)")
	public abstract void sendAbuseReport(String subject, String category, String body, String eMail);

	/**
	 * The three-value form ends with " as logged", and it has no eMail parameter.
	 */
	@When("I send report abuse form ($subject, $category, $body) as logged")
	public abstract void sendAbuseReport(String subject, String category, String body);

	/**
	 * The first three captures sit inside the parentheses, and sender is taken from the text after
	 * "by".
	 */
	@Then("Mantis contains sent abuse report ($subject, $category, $body) by $sender") 
	public abstract void mantisContainsAbuseReport(String subject, String category, String body, String sender);

	@Then("I logout from mantis")
	public abstract void logoutFromMantis();

	
	// ************* HOOKS *********************** //
	
	@BeforeScenario
	public abstract void beforeScenario();
	
	/**
	 * This method carries no step annotation, so no story line can reach it; implementations must
	 * provide it, and only code can call it.
	 */
	public abstract void assertNoFtlError();

	
}
