package pl.edu.sybeto.synat.services.process.index.node.profile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.profile.model.UserProfile;
import pl.edu.sybeto.synat.api.services.profile.process.ProfileIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;

/**
 * Flow node of the profile flow: reads the profile of an event from the profile service and builds its document of
 * the people index (the user as person and identity, whether the profile holds an avatar; with a user catalog set, the
 * user's names from the catalog and the role USER, which the portal's user search asks for). A profile the service no
 * longer holds gives no document.
 */
public class ProfileToIndexDocumentProcessor implements ItemProcessor<ProfileIndexProcessInputData, FulltextIndexDocument> {

    private static final Logger log = LoggerFactory.getLogger(ProfileToIndexDocumentProcessor.class);

    private ProfileService profileService;

    private UserCatalog userCatalog;

    @Override
    public FulltextIndexDocument process(ProfileIndexProcessInputData item) {
        UserProfile profile = profileService.getUserProfile(item.getProfileId());
        // Returning null makes Spring Batch filter the item, so nothing is written for it.
        if (profile == null) {
            log.info("Profile {} not found, nothing to index", item.getProfileId());
            return null;
        }
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        // The user id serves as document id, personId, identityId and a term of "all".
        document.setId(profile.getUserId());
        document.addField("personId", profile.getUserId());
        document.addField("identityId", profile.getUserId());
        document.addField("all", profile.getUserId());
        // Stored as "true" or "false".
        document.addField("hasAvatar", String.valueOf(profile.getAvailableParts().contains("avatar")));
        // Without a user catalog the document gets neither names nor the role.
        UserData user = userCatalog == null ? null : userCatalog.loadUser(profile.getUserId(), null);
        // The role USER is added only for a catalog user with attributes, so other users are not
        // found by searches on the role.
        if (user != null && user.getUser().getAttributes() != null) {
            document.addField("role", "USER");
            for (String attribute : new String[] { "full-name", "name", "surname" }) {
                String value = user.getUser().getAttributes().get(attribute);
                if (value != null) {
                    // "full-name" goes to mainName; "name" and "surname" both go to "name". All
                    // three also go to "all", and a missing one adds nothing.
                    document.addField(attribute.equals("full-name") ? "mainName" : "name", value);
                    document.addField("all", value);
                }
            }
        }
        return document;
    }

    public void setProfileService(ProfileService profileService) {
        this.profileService = profileService;
    }

    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }
}
