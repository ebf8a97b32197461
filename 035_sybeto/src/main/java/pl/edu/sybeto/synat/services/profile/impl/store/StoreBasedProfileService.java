package pl.edu.sybeto.synat.services.profile.impl.store;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.profile.events.ProfileEvent;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileExportException;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileImportException;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.api.services.profile.model.UserProfile;
import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.services.profile.impl.exportimport.UserProfileExportImportAdapter;
import pl.edu.sybeto.synat.services.profile.impl.exportimport.UserProfileExportImportHelper;
import pl.edu.sybeto.synat.services.profile.impl.exportimport.UserProfileWithProfileParts;

/**
 * Store based profile service.
 */
public class StoreBasedProfileService extends ServiceBase implements ServiceResourceLifecycleAware, ProfileService {
	
	/** the logger */
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/** store */
	private StatelessStore store;

	/** event bus the profile changes are reported to */
	private EventBus eventBus;
	
	/**
	 * Constructs profile service.
	 */
	public StoreBasedProfileService() {
		// Service name and version are registered with ServiceBase.
		super("synat-profile", "1.0.0");
	}

	/**
	 * Sets the store used by profile service.
	 * 
	 * @param store the store to set
	 */
	public void setStore(StatelessStore store) {
		this.store = store;
	}

	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	protected void reportEvent(String profileId, boolean wasDeleted) {
		eventBus.reportEvent(new ProfileEvent(new Date(), getServiceId(), profileId, wasDeleted, null));
	}

	/**
	 * Gets the batch builder used within store.
	 * 
	 * @return the batch builder
	 */
	private BatchBuilder getBatchBuilder() {
		return new DefaultBatchBuilder(store);
	}

    /**
     * Add new user profile.
     * 
     * @param userId
     * @return true if user profile added, false if profile already exist or add failed
     */
	@Override
	public boolean addUserProfile(String userId) {
        try {
            //check if user currently exists; if not add else not
            Record profileRecord = store.fetchRecord(new RecordId(userId));

            // A deleted record counts as absent, so a removed profile can be created again under
            // the same user id.
            if (profileRecord == null || profileRecord.isDeleted()) {
                RecordId recordId = new RecordId(userId);
                
                // The profile is created as an empty record, and parts are added later as binary
                // parts named by part type.
                getBatchBuilder().addRecord(recordId).execute();
                reportEvent(userId, false);
                return true;
            } else {
                return false;
            }
        } catch (ServiceException e) {
            logger.error(e.getMessage(), e);
            // Store failures are logged and reported as false, the same result as an existing
            // profile.
            return false;
        }
	}
	
    /**
     * Remove user profile.
     * 
     * @param userId
     */
	@Override
	public void removeUserProfile(String userId) {
		try {
            // Any exception is only logged, so callers are not told whether the delete happened.
            getBatchBuilder().deleteRecord(new RecordId(userId)).execute();
            reportEvent(userId, true);
        } catch (ServiceException e) {
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
	}
	
    /**
     * Get user profile.
     * 
     * @param userId
     * @return user profile or null if it doesn't exist
     */
	public UserProfile getUserProfile(String userId) {
		try {
		    // check if user currently exists
		    Record profileRecord = store.fetchRecord(new RecordId(userId));

		    // Deleted records are reported as missing profiles.
		    if (profileRecord == null ||profileRecord.isDeleted()) {
                return null;
            }
		    
		    // get user profile object
		    UserProfile userProfile = new UserProfile();
		    // set user id
		    userProfile.setUserId(profileRecord.getIdentifier().getUid());
		    
		    // set user profile part types
		    Map<String, AbstractRecordPart> archiveParts = profileRecord.getParts();
		    // The profile's part types are the part names of the store record.
		    Set<String> parts = archiveParts.keySet();
		    userProfile.getAvailableParts().addAll(parts);

		    return userProfile;
		} catch (ServiceException e) {
			logger.error(e.getMessage(), e);
		    return null;
		}
	}
	
    /**
     * Get profile part.
     * 
     * @param userId user id
     * @param partType part type
     * @return profile part or null if it doesn't exist
     */
	@Override
	public ProfilePart getProfilePart(String userId, String partType) {
	    try {
            // check if user currently exists
            Record profileRecord = store.fetchRecord(new RecordId(userId),partType);

            if (profileRecord == null ||profileRecord.isDeleted()) {
                return null;
            }

            // get part
            BinaryRecordPart recordPart = (BinaryRecordPart) profileRecord.getParts().get(partType);
            if (recordPart == null) {
                return null;
            }

            // set profile part
            ProfilePart profilePart = new ProfilePart();
            profilePart.setType(partType);

            // copy content stream to array of bytes
            InputStream contentAsStream = recordPart.getContentAsStream();
            try {
                profilePart.setContent(IOUtils.toByteArray(contentAsStream));
            } catch (IOException e) {
                String message = "Setting part with part type " + partType + " to user profile for user " + userId
                        + " not successfull.";
                logger.error(message, e);

                // On a read failure the part is still returned, with its type set and no content.
                return profilePart;
            } finally {
                // The content stream is closed on every path, including the error path.
                IOUtils.closeQuietly(contentAsStream);
            }

            return profilePart;

        } catch (ServiceException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
	}

	/**
	 * Get profile part types.
	 * 
	 * @param userId
	 * @return profile part types
	 */
	@Override
	public Set<String> getPartTypes(String userId) {
		// An empty set is returned when the profile does not exist.
		Set<String> partTypes = new HashSet<String>();
		UserProfile userProfile = getUserProfile(userId);
		if (userProfile != null) {
			// The profile's own set of available parts is returned.
			partTypes = userProfile.getAvailableParts();
		}
		
		return partTypes;
	}	

    /**
     * Add new part to user profile.
     * 
     * @param userId user id
     * @param part profile part
     * @exception UserProfileNotFoundException thrown if user profile doesn't exist
     */
	@Override
	public void addProfilePart(String userId, ProfilePart part) throws UserProfileNotFoundException {
		try {
		    // check if user currently exists
		    Record profileRecord = store.fetchRecord(new RecordId(userId));
		    
		    if (profileRecord == null ||profileRecord.isDeleted()) {
		        throw new UserProfileNotFoundException(userId);
		    }
		        
			// addOrUpdate replaces an existing part of the same type. The identifier comes from
			// the fetched record.
			getBatchBuilder().onRecord(profileRecord.getIdentifier()).addOrUpdateBinaryPart(
                    PartType.SOURCE, part.getType(),	new ByteArrayInputStream(part.getContent())).execute();
			reportEvent(userId, false);

		} catch (ServiceException e) {
			// Store failures are logged and rethrown unchecked, so the caller sees the failure.
			logger.error(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage(), e);
		}		
	}
	
    /**
     * Remove profile part of given type profile.
     * 
     * @param userId user id
     * @param partType part type
     * @return true if removal process ended properly, false if user profile doesn't exist or error occurs
     */
	public boolean removeProfilePart(String userId, String partType) {
		try {
		    // check if user currently exists
		    Record profileRecord = store.fetchRecord(new RecordId(userId), partType);
		    if (profileRecord == null ||profileRecord.isDeleted()) {
		        return false;
		    }
		        
		    getBatchBuilder().onRecord(profileRecord.getIdentifier()).removeParts(partType).execute();
		    reportEvent(userId, false);
            return true;
        } catch (ServiceException e) {
            logger.error(e.getMessage(), e);
            return false;
        }
	}
	
	/**
	 * Import user profile.
	 * 
	 * @param id user id
	 * @param importType type of import
	 * @param data user profile data as string
	 * @throws UserProfileImportException if anything goes wrong
	 */
	public void importUserProfile(String id, String importType, String data) throws UserProfileImportException {
		// find adapter
		UserProfileExportImportAdapter adapter = UserProfileExportImportHelper.findAdapter(importType);
		if (adapter == null) {
			// not found
			throw new UserProfileImportException("Import of type: " + importType + " not supported");
		}
		// read user profile
		UserProfileWithProfileParts userProfileWithProfileParts = adapter.readUserProfile(data);
		// get id
		String userId = null;
		// An explicit id takes precedence over the user id found in the imported data.
		if (id != null) {
			// use given
			userId = id;
		} else {
			// try extracting from data
			userId = userProfileWithProfileParts.getUserId();
		}
		// create empty user profile
		addUserProfile(userId);
		// process profile parts
		// are there any?
		if (CollectionUtils.isNotEmpty(userProfileWithProfileParts.getProfileParts())) {
			// yes
			for (ProfilePart profilePart : userProfileWithProfileParts.getProfileParts()) {
				// If the profile already existed, addUserProfile returned false and the parts are
				// added to or overwrite the existing one. The not-found case arises only when the
				// profile is missing or deleted at this point.
				try {
					// add to profile
					addProfilePart(userId, profilePart);
				} catch (UserProfileNotFoundException e) {
					//  shouldn't happen
					throw new UserProfileImportException("User profile with id: " + userId + " does not exist. This shouldn't happen. Debug thoroughly.", e);
				}
			}
		}
	}
	
	/**
	 * Export user profile.
	 * 
	 * @param id user id
	 * @param exportType export type
	 * @return user profile data as string
	 * @throws UserProfileExportException if anything goes wrong
	 */
	public String exportUserProfile(String id, String exportType) throws UserProfileExportException {
		// find user profile
		UserProfile userProfile = getUserProfile(id);
		if (userProfile != null) {
			// profile found
			// find adapter
			UserProfileExportImportAdapter adapter = UserProfileExportImportHelper.findAdapter(exportType);
			if (adapter == null) {
				// not found
				throw new UserProfileExportException("Export of type: " + exportType + " not supported");				
			}
			
			// export
			UserProfileWithProfileParts userProfileWithProfileParts = new UserProfileWithProfileParts();
			// The exported user id is the requested id, not one read from the record.
			userProfileWithProfileParts.setUserId(id);
			// process profile parts
			// are there any?
			if (CollectionUtils.isNotEmpty(userProfile.getAvailableParts())) {
				// yes
				Set<ProfilePart> profileParts = new HashSet<ProfilePart>();
				for (String partType : userProfile.getAvailableParts()) {
					// Each part is fetched with a separate store call.
					profileParts.add(getProfilePart(id, partType));
				}
				
				userProfileWithProfileParts.setProfileParts(profileParts);
			}
			
			// The adapter validates its own output, so schema problems surface here as an export
			// exception.
			return adapter.writeUserProfile(userProfileWithProfileParts);
		} else {
			// not found
			throw new UserProfileExportException("User profile with user id: " + id + " does not exist.");
		}
	}
	

    protected DBObject getObject(String id, DBCollection collection)
    {
        DBObject query = new BasicDBObject();
        query.put("__id_", id);
        // Returns the first document whose __id_ matches, with no ordering.
        return collection.find(query).limit(1).next();
    }

    protected DBObject getNewestObject(String id, DBCollection collection)
    {
        DBObject query = new BasicDBObject();
        query.put("__id_", id);

        DBObject sortByVersion = new BasicDBObject();
        // Sorting __version_ descending puts the highest version first.
        sortByVersion.put("__version_" , -1);
        return collection.find(query).sort(sortByVersion).limit(1).next();
    }

    protected boolean isObjectExists(String id, DBCollection collection)
    {
        DBObject query = new BasicDBObject();
        query.put("__id_", id);
        // True when at least one document has the given __id_.
        return collection.count(query) > 0;
    }

	@Override
	public void initializeResources() {
		// Lifecycle calls are passed on only when the store implements them; otherwise they do
		// nothing.
		if(store instanceof ServiceResourceLifecycleAware) {
            ((ServiceResourceLifecycleAware)store).initializeResources();
        }
	}

	@Override
	public void upgradeResources() {
		if(store instanceof ServiceResourceLifecycleAware) {
            ((ServiceResourceLifecycleAware)store).upgradeResources();
        }
	}

	@Override
	public ResourcesValidationResult validateResources() {
		if(store instanceof ServiceResourceLifecycleAware) {
            return ((ServiceResourceLifecycleAware)store).validateResources();
        }
        // A store without lifecycle support is reported as valid.
        return new ResourcesValidationResult(ResourcesValidationResult.RESULT.VALID);
	}

	@Override
	public void dropResources() {
		if(store instanceof ServiceResourceLifecycleAware) {
            ((ServiceResourceLifecycleAware)store).dropResources();
        }
	}
}
