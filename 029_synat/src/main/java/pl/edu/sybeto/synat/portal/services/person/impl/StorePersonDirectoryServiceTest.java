/*
 * Tests person lookup by identifier in the person directory service against a mocked repository.
 * Before each test Mockito injects a RepositoryFacade mock into the service. The mock is stubbed
 * so that fetchElementMetadata for one record id returns the first parsed record. The lookup test
 * then checks which identifier strings are rejected as invalid, which one is reported as not
 * found, and what name data comes back for two prefixed identifiers.
 */
package pl.edu.sybeto.synat.portal.services.person.impl;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.assertj.core.api.Assertions;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.testng.Assert;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaConverterUtils;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class StorePersonDirectoryServiceTest {

    /**
     * The service is created here, but its mocked collaborator is only filled in by initMocks in
     * setup, so it must not be used before that runs.
     */
    @InjectMocks
    private StorePersonDirectoryService service = new StorePersonDirectoryService();
    @Mock
    private RepositoryFacade repositoryFacade;

    /**
     * Matches the name of file1 and is the only id the mock answers with data; for any other
     * argument an unstubbed Mockito call returns null.
     */
    private static final String OBJECT_ID = "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e";

    private static final String file1 = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
    private static final String file2 = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a.xml";

    private YElement yElement1;
    private YElement yElement2;

    @BeforeMethod
    public void setup() {
        // Creates a fresh mock for every test and injects it into the existing service instance,
        // so stubbing and recorded calls do not carry over between tests.
        MockitoAnnotations.initMocks(this);

        Mockito.when(repositoryFacade.fetchElementMetadata(OBJECT_ID)).thenReturn(new ElementMetadata(OBJECT_ID, null, yElement1));
    }


    
 
    /**
     * Builds the same fixtures as the transformer test, though only yElement1 is wired into the
     * mock here.
     */
    @BeforeClass
    public void setUpBeforeClass() throws FileNotFoundException, IOException {
        yElement1 = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file1)));
        yElement2 = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file2)));
        yElement2.getContributors().get(0).getDescriptions().add(new YDescription(YLanguage.English,"opis","comment"));
       
        
      //test for special cases
        YContributor contributor =new YContributor();
        contributor.setContributorId("contributorId");
        contributor.setIdentity("identity");
        BwmetaContributorUtils.setContributorIdentity(contributor, "AT_SOURCE_ID");
        contributor.getNames().add(new YName(YLanguage.Adangme,"name"));
        yElement2.getContributors().add(contributor);
        YContributor contributor2 =new YContributor();
        contributor2.setIdentity("identity3");
        BwmetaContributorUtils.setContributorIdentity(contributor2, "AT_SOURCE_ID");
        contributor2.getNames().add(new YName(YLanguage.Adangme,"name"));
        yElement2.getContributors().add(contributor2);
        YContributor contributor3 =new YContributor();
        BwmetaContributorUtils.setContributorIdentity(contributor3, "AT_SOURCE_ID");
        contributor3.getNames().add(new YName(YLanguage.Adangme,"name"));
        yElement2.getContributors().add(contributor3);
    }

    /**
     * Each try block expects one exception type. The AssertionError from Assert.fail is not caught
     * by these catch clauses, so a missing exception ends the test.
     */
    @Test
    public void testResolvePersonData() {

        // A plain name, a lone @ and an id with two @ signs must all be rejected, with the full
        // input echoed in the message.
        try {
            service.resolvePersonData("Chung-Yee Lee");
            Assert.fail();
        } catch (IllegalArgumentException e) {
            AssertJUnit.assertEquals("PersonId is invalid: Chung-Yee Lee", e.getMessage());
        }
        
        try {
            service.resolvePersonData("@");
            Assert.fail();
        } catch (IllegalArgumentException e) {
            AssertJUnit.assertEquals("PersonId is invalid: @", e.getMessage());
        }
        try {
            service.resolvePersonData("brak@brak@brak");
            Assert.fail();
        } catch (IllegalArgumentException e) {
            AssertJUnit.assertEquals("PersonId is invalid: brak@brak@brak", e.getMessage());
        }        
        
        // The bare element id with no prefix and no @ is rejected the same way.
        try {
            service.resolvePersonData(OBJECT_ID);
            Assert.fail();
        } catch (IllegalArgumentException e) {
            AssertJUnit.assertEquals("PersonId is invalid: " + OBJECT_ID, e.getMessage());
        }
        
        // Unlike the cases above, this input must raise NotFoundException rather than
        // IllegalArgumentException, even though its element part is the stubbed OBJECT_ID. The
        // message must carry the whole input.
        try {
            service.resolvePersonData("brak@" + OBJECT_ID);
            Assert.fail();
        } catch (NotFoundException e) {
            AssertJUnit.assertEquals("Element with id brak@" + OBJECT_ID + " not found", e.getMessage());
        }
                                

        // The prefix 0 must resolve to a person whose whole name, Chung-Yee Lee, is returned as
        // the name with an empty surname, and whose id equals the input unchanged.
        PersonData person = service.resolvePersonData("0@bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e");
        AssertJUnit.assertNotNull(person);
        AssertJUnit.assertEquals("0@bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e", person.getId());
        Assertions.assertThat(person.getName()).isEqualTo("Chung-Yee Lee");
        Assertions.assertThat(person.getSurname()).isEmpty();

      
        // The prefix 1 must resolve to a person for whom the same value, Lei, is expected as both
        // name and surname.
        person = service.resolvePersonData("1@bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e");
        AssertJUnit.assertNotNull(person);
        AssertJUnit.assertEquals("1@bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e", person.getId());
        Assertions.assertThat(person.getName()).isEqualTo("Lei");
        Assertions.assertThat(person.getSurname()).isEqualTo("Lei");
 
    }

    /**
     * Only checks that afterPropertiesSet completes without throwing on a service whose repository
     * is a mock.
     */
    @Test
    public void testAfterPropertiesSet() {
        service.afterPropertiesSet();
    }

  

}
