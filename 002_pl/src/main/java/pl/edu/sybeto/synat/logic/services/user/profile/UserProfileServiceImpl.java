/*
 * Keeps user profiles in the database through the JPA repositories, looked up by business id. The
 * toDB and fromDB functions convert whole profiles, and fileToDB converts files. View preferences
 * are a string map that these functions do not carry, so addOrUpdateUserProfile stores each one as
 * a custom property row and read() puts the rows back into the profile. Profile files are keyed by
 * business id within their profile, and a new file with an existing id replaces the old one. Every
 * lookup throws a not-found exception instead of returning null. Reads run in read-only
 * transactions, and the other methods use the class-level transaction.
 */
package pl.edu.sybeto.synat.logic.services.user.profile;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileFileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.UserProfileMappingConstants;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.DBUserProfileFileTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.DBUserProfileTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.UserProfileFromDBTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileFileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileSpecification;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomPropertyValue;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileFile;

/**
 * User profiles kept in the database (JPA repositories), each under its business id (the profile id), with the
 * files (e.g. the avatar) kept with them.
 */
@Service
@Transactional
public class UserProfileServiceImpl implements UserProfileService {

    /**
     * Key that marks a custom property row as a view preference. read() picks rows out by this
     * key.
     */
    private static final String VIEW_PREFERENCES = "viewPreferences";

    /**
     * Name of the single value each preference row holds. Writing and reading both use it as the
     * map key.
     */
    private static final String VALUE = UserProfileMappingConstants.VALUE.getName();

    @Autowired
    private UserProfileRepository profileRepository;

    @Autowired
    private UserProfileFileRepository fileRepository;

    @Autowired
    private DBUserProfileTransformFunction toDB;

    @Autowired
    private UserProfileFromDBTransformFunction fromDB;

    @Autowired
    private DBUserProfileFileTransformFunction fileToDB;

    @Override
    @Transactional(readOnly = true)
    public UserProfile getUserProfile(String userId) {
        // Throws UserProfileNotFoundException for an unknown or null id.
        return read(findProfile(userId));
    }

    @Override
    @Transactional(readOnly = true)
    public Page<UserProfile> fetchPage(UserProfileQuery query) {
        // The specification turns the query's filters into criteria. Spring Data counts
        // PageRequest page numbers from zero.
        org.springframework.data.domain.Page<DBUserProfile> page = profileRepository.findAll(new UserProfileSpecification(query),
                new PageRequest(query.getPageNo(), query.getPageSize()));
        List<UserProfile> profiles = new ArrayList<UserProfile>();
        for (DBUserProfile profile : page.getContent()) {
            // Each row goes through read(), so listed profiles carry their view preferences too.
            profiles.add(read(profile));
        }
        // The page numbers and counts are copied from Spring's page, not recomputed from the list.
        return new Page<UserProfile>(profiles, page.getTotalPages(), page.getNumber(), page.getSize(), page.getTotalElements());
    }

    @Override
    public void addOrUpdateUserProfile(UserProfile profile) {
        // The converted entity gets the preference rows below before it is saved.
        DBUserProfile stored = toDB.apply(profile);
        // the view preferences are a map, which no property converter takes: one property row a preference, keyed by its name
        if (profile.getViewPreferences() != null) {
            for (Map.Entry<String, String> preference : profile.getViewPreferences().entrySet()) {
                DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
                property.setKey(VIEW_PREFERENCES);
                property.setSupplementaryKey(preference.getKey());
                // The link is set on both sides: the row points to the profile here, and the
                // profile's collection gets the row below.
                property.setProfile(stored);
                DBUserProfileCustomPropertyValue value = new DBUserProfileCustomPropertyValue();
                value.setName(VALUE);
                value.setValue(preference.getValue());
                value.setProperty(property);
                // Stored under VALUE so that read() finds it with get(VALUE).
                property.getValues().put(VALUE, value);
                stored.getCustomProperties().add(property);
            }
        }
        profileRepository.save(stored);
    }

    /**
     * The view preferences are kept with the profile's other properties, so the change is stored with the whole profile.
     */
    @Override
    public void updateUserProfileVisualParameter(String userId, String parameterName, String parameterValue) {
        // Reads the whole profile, so an unknown id throws before anything is written.
        UserProfile profile = getUserProfile(userId);
        if (profile.getViewPreferences() == null) {
            profile.setViewPreferences(new HashMap<String, String>());
        }
        // Overwrites an earlier value of the same name. For example, "authorsList" set to
        // "mostCited" is then stored as a row with key viewPreferences and supplementary key
        // authorsList.
        profile.getViewPreferences().put(parameterName, parameterValue);
        addOrUpdateUserProfile(profile);
    }

    @Override
    @Transactional(readOnly = true)
    public Set<String> getAvailableUserProfileParts(String userId) {
        // Keeps the order of the profile's file collection and drops repeated business ids.
        Set<String> parts = new LinkedHashSet<String>();
        for (DBUserProfileFile file : findProfile(userId).getFiles()) {
            parts.add(file.getBusinessId());
        }
        return parts;
    }

    @Override
    @Transactional(readOnly = true)
    public UserProfileFile getUserProfileFile(String userId, String fileName) {
        // Throws when either the profile or the file is missing.
        DBUserProfileFile stored = findFile(findProfile(userId), fileName);
        UserProfileFile file = new UserProfileFile();
        file.setBusinessId(stored.getBusinessId());
        // The profile id comes from the argument, not from the stored file.
        file.setProfileId(userId);
        file.setName(stored.getName());
        file.setMimeType(stored.getMimeType());
        file.setSize(stored.getSize());
        file.setType(stored.getType());
        file.setModificationTimestamp(stored.getModifyTimestamp());
        // A file with no stored bytes yields an empty stream, so callers always get something to
        // read.
        file.setData(new ByteArrayInputStream(stored.getData() != null ? stored.getData() : new byte[0]));
        return file;
    }

    /**
     * A file of the same business id is replaced.
     */
    @Override
    public void addOrUpdateUserProfileFile(UserProfileFile file) {
        // Throws for an unknown profile before any file is touched.
        DBUserProfile profile = findProfile(file.getProfileId());
        DBUserProfileFile old = fileRepository.findByProfileAndBusinessId(profile, file.getBusinessId());
        if (old != null) {
            profile.getFiles().remove(old);
            // Pushes the pending removal to the database before the replacement with the same
            // business id is saved, so the two writes happen in that order.
            profileRepository.flush();
        }
        DBUserProfileFile stored = fileToDB.apply(file);
        stored.setProfile(profile);
        // Adds the instance the repository returns, which keeps the profile's collection in step
        // with what was saved.
        profile.getFiles().add(fileRepository.save(stored));
    }

    @Override
    public boolean removeUserProfileFile(String userId, String fileName) {
        DBUserProfile profile = findProfile(userId);
        // A missing file throws rather than returning false.
        return profile.getFiles().remove(findFile(profile, fileName));
    }

    /** The stored profile with its view preferences, which the property converters leave out. */
    private UserProfile read(DBUserProfile stored) {
        UserProfile profile = fromDB.apply(stored);
        for (DBUserProfileCustomProperty property : stored.getCustomProperties()) {
            if (VIEW_PREFERENCES.equals(property.getKey())) {
                // Takes the value named VALUE from each preference row and puts it into the
                // converted profile's preference map, keyed by the row's supplementary key.
                profile.getViewPreferences().put(property.getSupplementaryKey(), property.getValues().get(VALUE).getValue());
            }
        }
        return profile;
    }

    private DBUserProfile findProfile(String userId) {
        // A null id throws without querying the repository.
        DBUserProfile profile = userId != null ? profileRepository.findByBusinessId(userId) : null;
        if (profile == null) {
            throw new UserProfileNotFoundException(userId);
        }
        return profile;
    }

    private DBUserProfileFile findFile(DBUserProfile profile, String fileName) {
        DBUserProfileFile file = fileRepository.findByProfileAndBusinessId(profile, fileName);
        if (file == null) {
            // The message placeholders take the file name, then the profile's business id.
            throw new UserProfileFileNotFoundException("No file {} in the profile {}", fileName, profile.getBusinessId());
        }
        return file;
    }
}
