/*
 * Drives the console invitation scenario through page objects from the page factory, keeping the
 * generated user in one field that later steps read. A story generates a user, fills the
 * invitation form with that user, waits for the invitation mail through the email pooler and opens
 * its link, then compares the registration form with the same user. The pooler comes through a
 * setter rather than the constructor, so it must be set before the invitation link step runs.
 */
package pl.edu.sybeto.synat.tests.jbehave.console.steps;

import com.google.common.base.Function;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hamcrest.MatcherAssert;
import org.hamcrest.Matchers;
import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

import pl.edu.sybeto.synat.tests.jbehave.console.model.InviteUser;
import pl.edu.sybeto.synat.tests.jbehave.console.pages.PageFactory;
import pl.edu.sybeto.synat.tests.jbehave.core.mail.EmailPooler;
import pl.edu.sybeto.synat.tests.jbehave.core.mail.MessageNotFoundException;

public class ConsoleStepsImpl implements ConsoleSteps {
    protected final Log logger = LogFactory.getLog(getClass());
    
    PageFactory pageFactory;
    WebDriverProvider webDriverProvider;
    EmailPooler emailPooler;
    
    /**
     * Set only by generateRandomUser; the form, link and assertion steps read it, so they fail
     * with a null user if no generation step ran before them.
     */
    InviteUser user;
    
    /**
     * Constructs a steps class with a page factory to construct page objects.
     * 
     * @param pageFactory
     *            the page factory.
     */
    public ConsoleStepsImpl(PageFactory pageFactory, 
            WebDriverProvider webDriverProvider) {
        this.pageFactory = pageFactory;
        this.webDriverProvider = webDriverProvider;
    }
    
    @Override
    public void removeAllRandomUsers() {
        // Opening the list first makes the users page current before its IDs are read and removed.
        pageFactory.getUsersManagement().goToUsersList();
        List<String> randomUsersIDs = pageFactory.getUsersManagement().getRandomUsersIDs();
        pageFactory.getUsersManagement().removeRandomUsersByIds(randomUsersIDs);
    }

    @Override
    public void loginToConsole() {
        pageFactory.getHome().go();
        pageFactory.getHome().logIn();
    }
    
    @Override
    public void openInvitation() {
        pageFactory.getInvitation().goToInvitationPage();
    }

    @Override
    public void generateRandomUser(String emailPattern) {
        // Every %d in the pattern becomes the same random UUID, so user%d yields user followed by
        // a 36-character UUID; a pattern without %d gives the same literal text on every run.
        UUID uuid = UUID.randomUUID();
        String email = StringUtils.replace(emailPattern, "%d", uuid.toString());
        InviteUser inviteUser = new InviteUser();
        // One string serves as name, surname and email, and the form assertion later compares
        // against these same values.
        inviteUser.setName(email);
        inviteUser.setEmail(email);
        inviteUser.setSurname(email);
        
        user = inviteUser;
    }
    
    @Override
    public void userOpensInvitationLink() {
        // Polls every 5 seconds for up to 5 minutes; MessageNotFoundException is ignored, so mail
        // that has not arrived just means another attempt, while running out of time ends the step
        // with the wait's exception.
        Wait<WebDriver> wait = new FluentWait<WebDriver>( webDriverProvider.get())
            .withTimeout(5, TimeUnit.MINUTES)
            .pollingEvery(5, TimeUnit.SECONDS)
            .ignoring(MessageNotFoundException.class);
        
        String activationLink = wait.until(new Function<WebDriver,String>(){

            @Override
            public String apply(WebDriver input) {
                logger.info("pool");
                // The driver passed to apply is unused and only serves as the wait's subject; any
                // non-null string, even an empty one, ends the wait.
                return emailPooler.poolAllAndGetActivationLink(user.getEmail());
            }
        });

        pageFactory.getRegistrationAfterInvitation().openInvitationLink(activationLink);
    }
    
    @Override
    public void assertIsRegistrationFormFilled() {
        MatcherAssert.assertThat(pageFactory.getRegistrationAfterInvitation().getValueOfInput("name"), 
                Matchers.equalTo(user.getName()));
        MatcherAssert.assertThat(pageFactory.getRegistrationAfterInvitation().getValueOfInput("surname"), 
                Matchers.equalTo(user.getSurname()));
        MatcherAssert.assertThat(pageFactory.getRegistrationAfterInvitation().getValueOfInput("email"), 
                Matchers.equalTo(user.getEmail()));
        MatcherAssert.assertThat(pageFactory.getRegistrationAfterInvitation().getValueOfInput("affiliation"), 
                Matchers.equalTo(user.getAffiliation()));
    }

    @Override
    public void fillInvitationForm() {
        pageFactory.getInvitation().fillInvitationForm(user.getName(), user.getName(), user.getEmail(),  
                false, "PL", "");
    }

    public void setEmailPooler(EmailPooler emailPooler) {
        this.emailPooler = emailPooler;
    }
}
