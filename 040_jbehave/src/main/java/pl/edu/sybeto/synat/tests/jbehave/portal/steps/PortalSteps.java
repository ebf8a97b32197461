/*
 * Drives a portal web UI through JBehave steps, each a thin call into a page object or a Hamcrest
 * assertion on a value a page object reads. The two-argument constructor builds every page object
 * from a PageFactory and keeps the shared WebDriverProvider, which steps also use directly for
 * page source, URL, cookies and explicit waits. A scenario is expected to run beforeScenario to
 * drop the session cookie, then goToHomePage to fix the locale, before any login or navigation
 * step. Composite steps such as checkSubdisciplinesInRandomResources chain the simpler steps in a
 * fixed order, and each step relies on the page the one before it left open.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.steps;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.equalTo;
import static org.hamcrest.Matchers.equalToIgnoringCase;
import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;

import java.util.ArrayList;
import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.seleniumhq.selenium.fluent.FluentWebElement;

import pl.edu.sybeto.synat.tests.jbehave.portal.pages.CollectionDetails;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Collections;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Dashboard;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Home;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Mantis;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Messaging;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.MyCollections;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.MyResources;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.NewCollection;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.NewResource;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.PageFactory;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Profile;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.ResourceDetails;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Resources;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.Search;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.SearchResources;
import pl.edu.sybeto.synat.tests.jbehave.portal.pages.SearchResults;

public class PortalSteps implements IPortalSteps {

    /**
     * Page objects shared by all steps; they stay null if the no-argument constructor is used, so
     * any step would then fail with a NullPointerException.
     */
    Home home;
    Search search;
    Profile profile;
    SearchResults searchResults;
    /**
     * Supplies the live WebDriver for steps that work on the browser directly instead of through a
     * page object.
     */
    WebDriverProvider webDriverProvider;
    Resources resources;
    NewResource newResource;
    ResourceDetails resourceDetails;
    Collections collections;
    NewCollection newCollection;
    Dashboard dashboard;
    Messaging messaging;
    MyResources myResources;
    MyCollections myCollections;
    CollectionDetails collectionDetails;
    SearchResources searchResources;
    Mantis mantis;

    /**
     * Leaves every field null; only the two-argument constructor gives a usable instance.
     */
    public PortalSteps() {

    }
    /**
     * Each page object is created once here and reused for the whole lifetime of the steps
     * instance, so they all drive the same browser supplied by webDriverProvider.
     */
    public PortalSteps(PageFactory pageFactory, WebDriverProvider webDriverProvider) {
        this.webDriverProvider = webDriverProvider;
        home = pageFactory.newHome();
        search = pageFactory.newSearch();
        searchResults = pageFactory.newSearchResults();
        resources = pageFactory.newResources();
        profile = pageFactory.newProfile();
        newResource = pageFactory.newNewResource();
        resourceDetails = pageFactory.newResourceDetails();
        collections = pageFactory.newCollections();
        newCollection = pageFactory.newNewCollection();
        dashboard = pageFactory.newDashboard();
        messaging = pageFactory.newMessaging();
        myResources = pageFactory.newMyResources();
        myCollections = pageFactory.newMyCollections();
        collectionDetails = pageFactory.newCollectionDetails();
        searchResources = pageFactory.newSearchResources();
        mantis = pageFactory.newMantisPage();
    }
    @Override
    public void assertNoFtlError(){
        // The whole rendered source is searched for the FreeMarker marker text, so the check
        // passes on any page that lacks it, including an empty page.
        String pageSource = webDriverProvider.get().getPageSource();
        boolean hasFreeMarkerError = pageSource.contains("FreeMarker template error!");

        // The message carries the current URL and is used only as the assertion reason, so a
        // failure names the page that rendered the template error.
        String error = new StringBuilder().append("Page: ")
            .append(webDriverProvider.get().getCurrentUrl()).append(" contains FreeMaker error!").toString();

        assertThat(error, hasFreeMarkerError, equalTo(false));

    }
    @Override
    public void beforeScenario() {
        // Removing the servlet session cookie keeps the next scenario from reusing the previous
        // session; a WebDriverException, for example when no page is loaded yet, is printed and
        // ignored so the scenario still starts.
        try {
            webDriverProvider.get().manage().deleteCookieNamed("JSESSIONID");
        } catch (WebDriverException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void goToHomePage() {
        // The first visit is required because WebDriver only accepts a cookie for the domain
        // currently loaded; the second visit reloads the page so the server sees the Spring locale
        // cookie carrying home.getLocale().
        home.go();
        webDriverProvider.get().manage().addCookie(new Cookie("org.springframework.web.servlet.i18n.CookieLocaleResolver.LOCALE",home.getLocale()));
        home.go();
    }
    
    @Override
    public void homePage(String login, String password) {
        home.logIn(login, password);
    }

    @Override
    public void logout() {
        home.logOut();
    }

    @Override
    public void acceptCookiesPolicy() {
        home.acceptCookiesPolicy();
    }


    @Override
    public void alertInfoVisible(String message) {
        // Texts of all info alerts are collected so the final assertion can report every alert
        // shown; only alerts whose text equals the message exactly must be visible, and when
        // several match, each one must be displayed.
        List<FluentWebElement> alertDivs = resourceDetails.getAlertInfoDivs();
        List<String> alertMessages = new ArrayList<String>();
        for (FluentWebElement alertDiv : alertDivs) {
            String singleDivMessage = alertDiv.getText().toString();
            alertMessages.add(singleDivMessage);
            if (message.equals(singleDivMessage)) {
                assertThat(alertDiv.isDisplayed(), is(true));
            }
        }
        // Fails when no alert text matches, including when the page has no info alerts at all.
        assertThat(alertMessages, hasItem(message));
    }

    @Override
    public void messageAlertInfoVisible(String message) {
        // Waits up to 10 seconds for the mailbox area to become visible before reading alerts; if
        // it never appears, the wait throws and the step fails before any alert is checked.
        WebDriverWait wait = new WebDriverWait(webDriverProvider.get(), 10);
        wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("mailbox-mail-area")));
        alertInfoVisible(message);
    }

    @Override
    public void alertErrorVisible(String message) {
        // Only the single error alert exposed by the new-resource page object is checked; its text
        // must match ignoring case, for example "Title required" matches "title REQUIRED".
        FluentWebElement alertDiv = newResource.getAlertErrorDiv();
        assertThat(alertDiv.isDisplayed(), is(true));
        assertThat(alertDiv.getText().toString(), equalToIgnoringCase(message));
    }

    @Override
    public void checkPageName(String page_name) {
        // Compares the page title ignoring case with the name given in the story.
        assertThat(home.getTitleOfThePage(), equalToIgnoringCase(page_name));
    }

    @Override
    public void goToTheTopBarElement(String name) {
        home.clickOnTheTopBarObject(name);
    }

    @Override
    public void goToDashboard() {
        dashboard.goToDashboard();
    }

    @Override
    public void goToMessaging() {
        dashboard.goToMessaging();
    }

    @Override
    public void goToResources() {
        dashboard.goToResources();
    }

    @Override
    public void goToCollections() {
        dashboard.goToCollections();
    }

    @Override
    public void wait(int interval){
        try {
            Thread.sleep(interval*1000);
        } catch (Exception e) {
        }

    }
    @Override
    public void search(String thing) {
        search.search(thing);
    }
    @Override
    public void thereAreSearchResults(Integer count) {
        // Passes when at least count results are shown: with count 5, six results pass and four
        // fail.
        assertThat(searchResults.getResultElements(), greaterThanOrEqualTo(count));
    }
    @Override
    public void thereAreNoResults() {
        // Requires exactly zero result elements.
        assertThat(searchResults.getResultElements(), equalTo(0));
    }
    @Override
    public void clickAddNewResources() {
        resources.clickAddANewResource();
    }
    @Override
    public void nextStep(Integer page){
        newResource.nextStep(page);
    }
    @Override
    public void fillTheTitleField(String title) {
        newResource.fillTheTitleField(title);
    }
    @Override
    public void checkStepNumber(String page) {
        // The step indicator passes when its class attribute contains "active" as a substring.
        assertThat(newResource.getActiveStepNumber(page), containsString("active"));   
    }
    @Override
    public void confirmAllTheCopyrights() {
        newResource.confirmCopyrights();
    }
    @Override
    public void clearAllFieldsInProfile() {
        profile.clearAllFields();
    }
    @Override
    public void goToProfile() {
        profile.goToProfile();
    }

    @Override
    public void fillTheCollectionNameField(String title) {
        newCollection.fillTheTitleField(title);
    }

    @Override
    public void clickAddNewCollection() {
        collections.clickAddANewCollection();
    }

    /**
     * Both conditions must hold: the title field carries an error class and the error text matches
     * ignoring case.
     */
    @Override
    public void collectionErrorNoTitle(String message) {
        WebElement messages = newCollection.getErrorMessage();
        assertThat(newCollection.getTitleFieldClass(), containsString("error"));
        assertThat(messages.getText(), equalToIgnoringCase(message));
    }

    @Override
    public void clickFinishAddCollection() {
        newCollection.finishAddCollection();
    }

    @Override
    public void fillTheCollectionDescriptionField(String description) {
        newCollection.fillTheDescriptionField(description);
    }

    @Override
    public void checkTheMainDiscipline(String number) {
        newCollection.checkDiscipline(number);
    }

    @Override
    public void fillTheCollectionKeywordsField(String keywords) {
        newCollection.fillTheKeywordsField(keywords);
    }

    @Override
    public void clickOnTheCollectionNameInAlert() {
        collections.clickOnTheCollectionNameInAlert();
    }

    @Override
    public void verifyKeywords(String keywords) {
        assertThat(collectionDetails.getCollectionKeyWords(), is(keywords));
    }

    @Override
    public void verifyDescription(String description) {
        assertThat(collectionDetails.getCollectionDescription(), is(description));
    }

    @Override
    public void loginCentral(String login, String password){
        home.logInCentral(login, password);
    }

    /**
     * Both login inputs must be flagged, but only the first error message is compared, so any
     * extra messages are ignored.
     */
    @Override
    public void loginErrorNonExistentUser(String message) {
        List<WebElement> messages = home.getFormFieldErrorElements();

        // inputHasClass looks the input up by id through the messaging page object, even though
        // these ids belong to the login form.
        inputHasClass("mainLoginForm_username", "error");
        inputHasClass("mainLoginForm_password", "error");

        assertThat(messages.get(0).getText(), equalToIgnoringCase(message));
    }

    /**
     * Expects at least two field error messages, e-mail first and password second; with fewer,
     * get(1) throws IndexOutOfBoundsException.
     */
    @Override
    public void loginErrorEmptyFields(String message_email, String message_password){
        List<WebElement> messages = home.getFormFieldErrorElements();

        assertThat(messages.get(0).getText(), equalToIgnoringCase(message_email));
        assertThat(messages.get(1).getText(), equalToIgnoringCase(message_password));

        inputHasClass("mainLoginForm_username", "error");
        inputHasClass("mainLoginForm_password", "error");
    }

    /**
     * Only the password input is required to carry the error class here; the username field is not
     * checked.
     */
    @Override
    public void loginErrorNoPassword(String message){
        List<WebElement> messages = home.getFormFieldErrorElements();

        inputHasClass("mainLoginForm_password", "error");

        assertThat(messages.get(0).getText(), equalToIgnoringCase(message));
    }

    @Override
    public void cleanLoginForm(){
        home.clearAllFields();
    }

    @Override
    public void goToNewMessage(){
        messaging.goToNewMessageForm();
    }

    @Override
    public void submitEmptyMessageForm(){
        // Empty strings for recipient, subject and content submit the form with nothing entered,
        // to trigger validation errors.
        messaging.fillMessageForm("", "", "");
    }

    @Override
    public void submitMessageForm(String username, String subject, String content){
        messaging.fillMessageForm(username, subject, content);
    }

    @Override
    public void inputHasClass(String inputId, String cssClass){
        // containsString matches substrings, so "error" is found in a class attribute such as
        // "form-control error" and also in "has-error".
        assertThat(messaging.getInputCssClasses(inputId), containsString(cssClass));
    }

    @Override
    public void fieldHasClass(String inputId, String cssClass){
        assertThat(messaging.getFieldCssClasses(inputId), containsString(cssClass));
    }

    @Override
    public void formContainsError(String error){
        // Error messages are read through the home page object, which messageFormContainsError
        // reuses for the messaging form.
        assertThat(home.getErrorMessages(), hasItem(error));
    }

    @Override
    public void messageFormContainsError(String error) {
        formContainsError(error);
    }

    @Override
    public void mailboxContainsMessage(String subject){
        assertThat(messaging.getMessagesSubjects(), hasItem(subject));
    }

    @Override
    public void mailboxSelectAllMessages(){
        messaging.clickSelectAllMessages();
    }

    @Override
    public void mailboxClickDelete(){
        messaging.clickDelete();
    }

    @Override
    public void isConfirmationBoxVisible(){
        assertThat(messaging.isConfirmationBoxVisible(), is(true));
    }

    @Override
    public void userConfirmsDeletion(){
        messaging.confirmDeletion();
    }

    @Override
    public void goToTrash(){
        messaging.goToTrash();
    }

    @Override
    public void clickReportAbuseLink(){
        home.clickReportAbuseLink();
    }

    @Override
    public void openNonExistentResource(){
        home.openNonExistentResource();
    }

    @Override
    public void sendAbuseReport(String subject, String category, String body, String eMail){
        home.sendAbuseReport(subject, category, body, eMail);
    }

    @Override
    public void sendAbuseReport(String subject, String category, String body){
        // The variant without an e-mail passes null for the sender address.
        home.sendAbuseReport(subject, category, body, null);
    }

    @Override
    public void mantisContainsAbuseReport(String subject, String category, String body, String sender){
        // Only the most recent bug is opened, so the abuse report must be the latest entry in the
        // tracker; summary, description and reporter info are checked by substring.
        mantis.open();
        mantis.viewLatestBug();
        assertThat(mantis.getSummary(), containsString(subject));
        assertThat(mantis.getDescription(), containsString(body));
        assertThat(mantis.getPortalUserInfo(), containsString(sender));
    }

    @Override
    public void logoutFromMantis(){
        mantis.logout();
    }

    /**
     * Single-delete steps are meant to run in order: click delete, assert the confirmation box is
     * visible, then confirm.
     */
    @Override
    public void resourceClickDeleteOne(){
        myResources.clickDeleteOne();
    }

    @Override
    public void isConfirmationDeteteOneResourceBoxVisible(){
        assertThat(myResources.isConfirmationSingleDeleteBoxVisible(), is(true));
    }

    @Override
    public void userConfirmDeletionOfOneResource(){
        myResources.confirmSingleDeletion();
    }

    @Override
    public void myResurcesSelectAllResources(){
        myResources.clickSelectAllResources();
    }

    @Override
    public void resourceClickDeleteAll(){
        myResources.clickDeleteAll();
    }

    @Override
    public void isConfirmationDeteteAllResourcesBoxVisible(){
        assertThat(myResources.isConfirmationAllDeleteBoxVisible(), is(true));
    }

    @Override
    public void userConfirmDeletionOfAllResources(){
        myResources.confirmAllDeletion();
    }

    @Override
    public void checkSubdisciplinesInRandomResources(String discipline){
        // Filter labels are copied into strings up front because each iteration navigates away,
        // after which the original WebElements would no longer be usable.
        List<WebElement> filters = searchResources.getFilters();
        List<String> subdisciplines = new ArrayList<String>();
        for(WebElement filter : filters){
            subdisciplines.add(filter.getText());
        }
        // Each subdiscipline runs a full round trip: check the discipline filter, pick the facet,
        // check the combined filter, open a random resource, open its disciplines view, verify the
        // pair, then return to the discipline results so the next iteration starts on the same
        // list.
        for(String subdis : subdisciplines){
            checkDisciplineFilter(discipline);
            clickOnFacetedSearch(subdis);
              // The fixed sleeps give pages time to load between clicks; interruptions are
              // ignored.
              try {
                  Thread.sleep(1000);
              } catch (Exception e) {
              }
            // For discipline "Physics" and subdiscipline "Optics" the expected filter label is
            // "Physics >> Optics".
            checkDisciplinesFilrer(discipline + " >> " + subdis);
              try {
                  Thread.sleep(1500);
              } catch (Exception e) {
              }
            clickOnRandomResource();
              try {
                  Thread.sleep(1000);
              } catch (Exception e) {
              }
            goToDisciplines("disciplines");
              try {
                  Thread.sleep(1000);
              } catch (Exception e) {
              }
            checkDisciplinesInResourceDetails(discipline, subdis);
            try {
                  Thread.sleep(1000);
            } catch (Exception e) {
              }
            // Going back to the discipline-level results is what lets checkDisciplineFilter pass
            // at the start of the next iteration.
            goToDisciplineSearchResults();
        }
    }

    @Override
    public void clickOnDisciplineOnResourcesPage(String number){
        resources.clickOnDicipline(number);
    }

    @Override
    public void checkDisciplineFilter(String discipline){
        // Reads the single discipline filter name, which must equal the discipline exactly.
        assertThat(searchResources.getDisciplinesFilterName(), is(discipline));
    }

    @Override
    public void checkDisciplinesFilrer(String discipline){
        // Reads the combined filter names, which must equal the full "discipline >> subdiscipline"
        // label exactly.
        assertThat(searchResources.getDisciplinesFilterNames(), is(discipline));
    }

    @Override
    public void clickOnFacetedSearch(String filter){
        searchResources.clikOnSearchFilter(filter);
    }

    @Override
    public void clickOnRandomResource(){
        searchResources.clickOnRandomResource();
    }

    @Override
    public void goToDisciplines(String element){
        resourceDetails.goTo(element);
    }

    @Override
    public void checkDisciplinesInResourceDetails(String discipline, String subdiscipline){
        assertThat(resourceDetails.checkMainDiscipline(discipline, subdiscipline), is(true));
    }

    @Override
    public void goToSubdisciplineSearchResults(String subdiscipline){
        resourceDetails.clickOnSubDiscipline(subdiscipline);
    }

    /**
     * Not part of the interface; used only by the subdiscipline loop to return to the discipline
     * results.
     */
    public void goToDisciplineSearchResults(){
        resourceDetails.clickOnDiscipline();
    }

    @Override
    public void repeatCheckDisciplinesInResources(int number, String discipline){
        // The repeat count becomes the larger of number and the current result count: number 3
        // with 10 results runs 10 times, and number 12 with 10 results runs 12 times.
        number = (number>searchResources.getNumberOfResults()) ? (number) : (searchResources.getNumberOfResults()); 
        for(int i = 0; i<number; i++){
            // Each repetition re-checks every subdiscipline filter, so the total work grows with
            // both the repeat count and the number of filters.
            checkSubdisciplinesInRandomResources(discipline);
        }
    }

    @Override
    public void clickOnSearchResult(int counter){
        searchResources.clickOnParticularResource(counter);
    }

    @Override
    public void editResourceFromResourceDetailsPage(){
        resourceDetails.editElement();
    }

    @Override
    public void checkTheTitle(String title){
        // The title field value must equal the expected title exactly, case included.
        assertThat(newResource.theTitleField(), is(title));
    }

    @Override
    public void changeTheTitle(String title){
        // Clearing first makes the new title replace the old one instead of being appended to it.
        newResource.clearTheTitleField();
        newResource.fillTheTitleField(title);
    }

    @Override
    public void markDisciplineNumber(int n){
        newResource.markDiscipline(n);
    }

    @Override
    public void unmarkAllSubdisciplines(){
        newResource.unmarkAll();
    }

    @Override
    public void markSubdisciplineNumber(int n){
        newResource.markSubdiscipline(n);
    }

    @Override
    public void fillTheKeywords(String keywords){
        newResource.fillTheKeywordsField(keywords);
    }

    @Override
    public void fillTheAbstract(String text) {
        newResource.fillTheAbstractField(text);
    }

    @Override
    public void fillTheBibliography(String text) {
        newResource.fillTheBibliographyField(text);
    }

    @Override
    public void fillTheQuotations(String text) {
        newResource.fillTheCitationsField(text);
    }

    /**
     * Collection deletion follows the same click, check box, confirm order as resource deletion,
     * but works on the my-collections page object.
     */
    @Override
    public void collectionClickDeleteOne(){
        myCollections.clickDeleteOne();
    }

    @Override
    public void isConfirmationDeteteOneCollectionBoxVisible(){
        assertThat(myCollections.isConfirmationSingleDeleteBoxVisible(), is(true));
    }

    @Override
    public void userConfirmDeletionOfOneCollection(){
        myCollections.confirmSingleDeletion();
    }

    @Override
    public void myResurcesSelectAllCollections(){
        myCollections.clickSelectAllCollections();
    }

    @Override
    public void collectionClickDeleteAll(){
        myCollections.clickDeleteAll();
    }

    @Override
    public void isConfirmationDeteteAllCollectionsBoxVisible(){
        assertThat(myCollections.isConfirmationAllDeleteBoxVisible(), is(true));
    }

    @Override
    public void userConfirmDeletionOfAllCollections(){
        myCollections.confirmAllDeletion();
    }
}
