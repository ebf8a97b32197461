/*
 * Declares the console step phrases for JBehave. Each annotation binds story text to a method, so
 * a story can clear old random users, log in, generate a user, send an invitation and check the
 * registration form it opens.
 */
package pl.edu.sybeto.synat.tests.jbehave.console.steps;

import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public interface ConsoleSteps {
    
    @Given("Clean all random users")
    public void removeAllRandomUsers();
    
    @Given("I am logged in console")
    public void loginToConsole();
    
    @Given("I am on send invitation page")
    public void openInvitation();
    
    /**
     * The $emailPattern token is read from the step text and passed in as the argument.
     */
    @Given("Random user $emailPattern is generated")
    public void generateRandomUser(String emailPattern);
    
    @When("User opens invitation link")
    public void userOpensInvitationLink();
    
    @Then("Registration form should be filled with random user data")
    public void assertIsRegistrationFormFilled();
    
    @When("I fill invitation form")
    public void fillInvitationForm();

}
