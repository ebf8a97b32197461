/*
 * Reads ORCID XML through both JAXB models and the converter functions. Version 1.1 dumps are
 * streamed by StaxJaxBStreamParserImpl one profile at a time and turned into OrcidAuthorEntity by
 * AuthorConverterFunction. A version 1.2 message is unmarshalled whole, and its profile and first
 * work go through AuthorV12ConverterFunction and OrcidWorksConvertFunction. Both paths read the
 * same PROFILE markup, so every field asserted is present in it once.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidIdentifierType;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWorkType;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.OrcidProfile;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidMessage;
import pl.edu.sybeto.synat.logic.services.authors.orcid.parser.v11.StaxJaxBStreamParserImpl;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.AuthorConverterFunction;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.AuthorV12ConverterFunction;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.OrcidWorksConvertFunction;

/**
 * ORCID XML read through the JAXB models into authors and works, as the ORCID import and lookup do.
 */
public class OrcidProfileParsingTest {

    /**
     * One profile with an identifier, a two-word given name, a family name, one e-mail, one
     * external identifier, and one journal article. The article has a DOI and a single contributor
     * whose path is the profile's own identifier.
     */
    private static final String PROFILE = "<orcid-profile xmlns=\"http://www.orcid.org/ns/orcid\">"
            + "<orcid-identifier><path>0000-0002-1825-0097</path></orcid-identifier>"
            + "<orcid-bio><personal-details><given-names>Jan Maria</given-names><family-name>Kowalski</family-name></personal-details>"
            + "<contact-details><email>jan@uni.example</email></contact-details>"
            + "<external-identifiers><external-identifier><external-id-common-name>Scopus</external-id-common-name>"
            + "<external-id-reference>123</external-id-reference></external-identifier></external-identifiers></orcid-bio>"
            + "<orcid-activities><orcid-works><orcid-work><work-title><title>On things</title></work-title>"
            + "<journal-title>Journal</journal-title><work-type>journal-article</work-type>"
            + "<work-external-identifiers><work-external-identifier><work-external-identifier-type>doi</work-external-identifier-type>"
            + "<work-external-identifier-id>10.1000/x</work-external-identifier-id></work-external-identifier></work-external-identifiers>"
            + "<work-contributors><contributor><contributor-orcid><path>0000-0002-1825-0097</path></contributor-orcid>"
            + "<credit-name>J. Kowalski</credit-name></contributor></work-contributors>"
            + "</orcid-work></orcid-works></orcid-activities></orcid-profile>";

    /**
     * A fresh marshaller and parser for each call, so the tests share no parser state.
     */
    private static StaxJaxBStreamParserImpl parser() throws Exception {
        Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
        marshaller.setClassesToBeBound(OrcidProfile.class);
        marshaller.afterPropertiesSet();
        StaxJaxBStreamParserImpl parser = new StaxJaxBStreamParserImpl();
        parser.setUnmarshaller(marshaller);
        return parser;
    }

    @Test
    public void shouldImportProfileFromDump() throws Exception {
        // The root element is closed here, so the dump ends normally after one profile.
        Iterator<OrcidProfile> profiles = parser().parseProfiles(new ByteArrayInputStream(("<orcid-profiles>" + PROFILE + "</orcid-profiles>").getBytes(StandardCharsets.UTF_8)));
        // The result is not checked. The asserts on the converted author stand in for it.
        profiles.hasNext();
        OrcidAuthorEntity author = new AuthorConverterFunction().apply(profiles.next());

        assertEquals(author.getId(), "0000-0002-1825-0097");
        assertEquals(author.getSurname(), "Kowalski");
        // The two words of given-names become two first names.
        assertEquals(author.getFirstnames().size(), 2);
        assertEquals(author.getEmails().get(0).getValue(), "jan@uni.example");
        assertEquals(author.getPublications().get(0).getValue(), "On things");
        // Once the root closes, the iterator reports no further profile.
        assertFalse(profiles.hasNext());
    }

    @Test
    public void shouldReadEveryProfileOfDumpWithoutWhitespaceBetweenThem() throws Exception {
        // Replacing the identifier also replaces the contributor path, so every id in the copy
        // changes together.
        String second = PROFILE.replace("0000-0002-1825-0097", "0000-0002-1825-0098");
        // The profiles follow each other with no whitespace between them. The third copy's "0097"
        // becomes "0099" everywhere, which makes its id end in 0099.
        Iterator<OrcidProfile> profiles = parser().parseProfiles(new ByteArrayInputStream(("<orcid-profiles>" + PROFILE + second + PROFILE.replace("0097", "0099")
                + "</orcid-profiles>").getBytes(StandardCharsets.UTF_8)));

        List<String> ids = new ArrayList<String>();
        while (profiles.hasNext()) {
            ids.add(new AuthorConverterFunction().apply(profiles.next()).getId());
        }
        // Profiles come out in document order.
        assertEquals(ids, Arrays.asList("0000-0002-1825-0097", "0000-0002-1825-0098", "0000-0002-1825-0099"));
    }

    /** A dump cut off partway through a profile ends the import with an exception instead of a quiet end. */
    @Test(expectedExceptions = GeneralBusinessException.class)
    public void shouldFailOnDumpCutOffInProfile() throws Exception {
        // The first profile is whole. The second stops after its first 200 characters, partway
        // through its markup.
        Iterator<OrcidProfile> profiles = parser().parseProfiles(new ByteArrayInputStream(("<orcid-profiles>" + PROFILE
                + PROFILE.substring(0, 200)).getBytes(StandardCharsets.UTF_8)));

        while (profiles.hasNext()) {
            profiles.next();
        }
    }

    @Test
    public void shouldReadMessageOfRemoteService() throws Exception {
        // A separate marshaller bound to the version 1.2 root, since OrcidMessage and the 1.1
        // OrcidProfile are different classes.
        Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
        marshaller.setClassesToBeBound(OrcidMessage.class);
        marshaller.afterPropertiesSet();
        OrcidMessage message = (OrcidMessage) marshaller.unmarshal(new StreamSource(new ByteArrayInputStream(
                ("<orcid-message xmlns=\"http://www.orcid.org/ns/orcid\">" + PROFILE + "</orcid-message>").getBytes(StandardCharsets.UTF_8))));

        OrcidAuthor author = new AuthorV12ConverterFunction().apply(message.getOrcidProfile());
        // The converter is given the first of the profile's works.
        OrcidWork work = new OrcidWorksConvertFunction().apply(message.getOrcidProfile().getOrcidActivities().getOrcidWorks().getOrcidWorks().get(0));

        // The common name becomes the key and the reference becomes the value.
        assertEquals(author.getAdditionalIds().get("Scopus"), "123");
        // The text "journal-article" maps to JOURNAL_ARTICLE, and the "doi" identifier type maps
        // to DOI in the next check.
        assertEquals(work.getWorkType(), OrcidWorkType.JOURNAL_ARTICLE);
        assertEquals(work.getIdentifiers().get(OrcidIdentifierType.DOI), "10.1000/x");
        assertEquals(work.getJournalTitle(), "Journal");
        assertEquals(work.getContributors().get(0).getOrcidId(), "0000-0002-1825-0097");
    }
}
