/*
 * Prepares shared fixtures for contributor-related tests. It parses two sample records and adds an
 * extra description to the second record's first contributor. It then appends three hand-built
 * contributors to that record, each with fewer identifiers than the one before.
 */
package pl.edu.sybeto.synat.portal.services.person.impl;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.BeforeClass;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaConverterUtils;

public class PersonDataYModelTransformerTest {

    /**
     * Both paths are resolved through the class loader, so they are relative to the classpath root
     * and carry no leading slash.
     */
    private static final String file1 = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
    private static final String file2 = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a.xml";
    
    private YElement yElement1;
    private YElement yElement2;

    /**
     * TestNG runs this once before the tests of the class, so both elements are shared and mutated
     * fixtures rather than fresh per test.
     */
    @BeforeClass
    public void setUpBeforeClass() throws FileNotFoundException, IOException {
        yElement1 = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file1)));
        yElement2 = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file2)));
        // get(0) requires the second record to already hold at least one contributor; otherwise it
        // throws IndexOutOfBoundsException and class setup fails.
        yElement2.getContributors().get(0).getDescriptions().add(new YDescription(YLanguage.English,"opis","comment"));
       
        
      //test for special cases
        YContributor contributor =new YContributor();
        // The three added contributors step down in identifiers: the first has a contributor id
        // and an identity, the second only an identity, and the third neither. Each one still gets
        // the AT_SOURCE_ID identity through the utility and a single name in the same language.
        contributor.setContributorId("contributorId");
        contributor.setIdentity("identity");
        BwmetaContributorUtils.setContributorIdentity(contributor, "AT_SOURCE_ID");
        contributor.getNames().add(new YName(YLanguage.Adangme,"name"));
        // Appended contributors follow the record's own contributors in the list, so their
        // positions start after the parsed ones.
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

}
