/*
 * Turns an ORCID profile into an unsaved author entity with all its property rows attached. The
 * author id comes from the identifier path. Names, external ids, work titles and emails each
 * become child entities that point back to the author and are added to its lists, so saving the
 * author cascades to them. A profile without a bio or personal details yields null.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.util;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorAdditionalIdEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEmailEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorFirstnameEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorPublicationEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorSurnameEntity;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.Email;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.ExternalIdCommonName;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.ExternalIdReference;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.ExternalIdentifier;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.OrcidBio;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.OrcidProfile;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.OrcidWork;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.PersonalDetails;

/**
 * Function used for converting {@link OrcidProfile} object obtained from
 * Orcid in response to request in the {@link OrcidAuthorEntity} specific object.
 *
 */
public class AuhtorConverterFunction implements Function<OrcidProfile, OrcidAuthorEntity> {

    @Override
    public OrcidAuthorEntity apply(OrcidProfile profile) {
        OrcidAuthorEntity author = new OrcidAuthorEntity();
        String authorPath = profile.getOrcidIdentifier().getPath();
        author.setId(authorPath);
        // Everything below, works included, is read only inside this branch, so a profile lacking
        // a bio or personal details gives null even though its id was already read.
        if (profile.getOrcidBio() != null && profile.getOrcidBio().getPersonalDetails() != null) {
            OrcidBio bio = profile.getOrcidBio();
            PersonalDetails details = bio.getPersonalDetails();
            // The whole given names go to the firstname column, and each unique lowercase part,
            // split on whitespace and hyphens, becomes a firstname row; for example "Jean-Luc"
            // gives the rows "jean" and "luc".
            if (details.getGivenNames() != null) {
                // add firstname to the object itself
                author.setFirstname(details.getGivenNames());
                // add firstname parts as separate values
                for (String name : NameSplitter.splitFirstname(
                        details.getGivenNames())) {
                    OrcidAuthorFirstnameEntity firstname = new OrcidAuthorFirstnameEntity();
                    // The back reference is set before the row is added because the child owns the
                    // non-null AUTHOR_ID column.
                    firstname.setAuthor(author);
                    firstname.setValue(name);
                    author.getFirstnames().add(firstname);
                }
            }
            // Surname parts also drop stopwords: "van Berg" keeps "van Berg" in the surname column
            // but yields only the row "berg".
            if (details.getFamilyName() != null) {
                // add surname to the object itself
                author.setSurname(details.getFamilyName());
                // add surname parts as separate values
                for (String name : NameSplitter.splitSurname(details.getFamilyName())) {
                    OrcidAuthorSurnameEntity firstname = new OrcidAuthorSurnameEntity();
                    firstname.setAuthor(author);
                    firstname.setValue(name);
                    author.getSurnames().add(firstname);
                }
            }
            // Each external identifier becomes an additional id whose type is its common name
            // content and whose value is its reference content.
            if (bio.getExternalIdentifiers() != null) {
                for (ExternalIdentifier identifier : bio.getExternalIdentifiers()
                        .getExternalIdentifiers()) {
                    ExternalIdCommonName name = identifier.getExternalIdCommonName();
                    ExternalIdReference reference = identifier.getExternalIdReference();
                    OrcidAuthorAdditionalIdEntity idEntity = new OrcidAuthorAdditionalIdEntity();
                    idEntity.setAuthor(author);
                    idEntity.setType(name.getContent());
                    idEntity.setValue(reference.getContent());
                    author.getIds().add(idEntity);
                }
            }
            // Titles come from the profile's activities, not from the bio, yet they are still read
            // only when personal details exist.
            if (profile.getOrcidActivities() != null && profile.getOrcidActivities()
                    .getOrcidWorks() != null) {
                for (OrcidWork work : profile.getOrcidActivities().getOrcidWorks()
                        .getOrcidWorks()) {
                    // Works without a title are skipped, so there can be fewer publications than
                    // works.
                    if (work.getWorkTitle() == null) {
                        continue;
                    }
                    OrcidAuthorPublicationEntity publication = new OrcidAuthorPublicationEntity();
                    publication.setAuthor(author);
                    publication.setValue(work.getWorkTitle().getTitle());
                    author.getPublications().add(publication);
                }
            }
            // Every listed email becomes one email row holding its value as given, with no
            // lowercasing.
            if (bio.getContactDetails() != null) {
                for (Email email : bio.getContactDetails()
                        .getEmails()) {
                    OrcidAuthorEmailEntity emailEntity = new OrcidAuthorEmailEntity();
                    emailEntity.setAuthor(author);
                    emailEntity.setValue(email.getValue());
                    author.getEmails().add(emailEntity);
                }
            }
            return author;
        }
        return null;
    }

}
