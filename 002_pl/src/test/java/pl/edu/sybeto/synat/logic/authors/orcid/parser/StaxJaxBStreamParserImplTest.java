/*
 * Checks that an ORCID dump stream ending before its root element closes makes the profile
 * iterator throw GeneralBusinessException rather than simply stop. Both dumps cut off after
 * complete profiles: one after a single profile and a line break, the other after a second profile
 * that follows a line break.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.parser;

import static org.testng.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.OrcidProfile;

public class StaxJaxBStreamParserImplTest {

    /**
     * A minimal profile holding only its identifier, which is enough for the unmarshaller to
     * produce a profile.
     */
    private static final String PROFILE = "<orcid-profile xmlns=\"http://www.orcid.org/ns/orcid\"><orcid-identifier>"
            + "<path>0000-0002-1825-0097</path></orcid-identifier></orcid-profile>";

    /** A dump cut off after a profile (with or without a line break after it) ends the import with an exception. */
    @Test
    public void dumpCutOffEndsWithBusinessException() throws Exception {
        Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
        marshaller.setClassesToBeBound(OrcidProfile.class);
        // Builds the JAXB context for OrcidProfile before the parser uses the marshaller.
        marshaller.afterPropertiesSet();
        StaxJaxBStreamParserImpl parser = new StaxJaxBStreamParserImpl();
        parser.setUnmarshaller(marshaller);
        // The first dump ends right after a profile and a newline. The second has a newline
        // between two whole profiles and then ends. Neither closes orcid-profiles.
        for (String dump : new String[] { "<orcid-profiles>" + PROFILE + "\n", "<orcid-profiles>" + PROFILE + "\n" + PROFILE }) {
            Iterator<OrcidProfile> profiles = parser.parseProfiles(new ByteArrayInputStream(dump.getBytes(StandardCharsets.UTF_8)));
            try {
                // The exception may come from hasNext or from next. If the loop finishes normally,
                // fail throws an AssertionError, which this catch does not take.
                while (profiles.hasNext()) {
                    profiles.next();
                }
                fail("no exception for " + dump);
            } catch (GeneralBusinessException expected) {
            }
        }
    }
}
