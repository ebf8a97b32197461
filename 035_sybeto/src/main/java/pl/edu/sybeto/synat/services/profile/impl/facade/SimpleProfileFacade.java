package pl.edu.sybeto.synat.services.profile.impl.facade;

import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.api.services.profile.facade.ProfileFacade;
import pl.edu.sybeto.synat.api.services.profile.facade.exception.ProfilePartSerializationException;
import pl.edu.sybeto.synat.api.services.profile.facade.exception.ProfilePartTypeNotSupportedException;
import pl.edu.sybeto.synat.api.services.profile.facade.serialize.ProfilePartSerializer;
import pl.edu.sybeto.synat.api.services.profile.facade.usercontext.UserContextHolder;

/**
 * Simple profile facade implementation.
 */
public class SimpleProfileFacade implements ProfileFacade {
	
	/** profile service */
	private ProfileService profileService;
	
	/** user context holder */
	private UserContextHolder userContextHolder;
	
	/** serializers */
	private Map<String, ProfilePartSerializer<Object>> serializers;
	
	
	/**
	 * 
	 * Sets the profile service.
	 *
	 * @param profileService the profile service
	 */
	public void setProfileService(ProfileService profileService) {
		this.profileService = profileService;
	}
	
	/**
	 * 
	 * Sets the user context holder.
	 *
	 * @param userContextHolder the user context holder
	 */
	public void setUserContextHolder(UserContextHolder userContextHolder) {
		this.userContextHolder = userContextHolder;
	}

	/**
	 * 
	 * Sets the part serializers.
	 *
	 * @param serializers the part serializers
	 */
	public void setSerializers(Map<String, ProfilePartSerializer<Object>> serializers) {
		this.serializers = serializers;
	}

	@Override
	public void createProfile() {
		// Every operation works on the logged-in user taken from the context holder, never on a
		// caller-given id.
		profileService.addUserProfile(userContextHolder.getLoggedUserId());

	}

	@Override
	public void removeProfile() {
		profileService.removeUserProfile(userContextHolder.getLoggedUserId());	

	}

	@Override
	public Object getPart(String type) {
		ProfilePartSerializer<Object> serializer = getSerializer(type);
		// Unsupported types are rejected before the profile service is called, even if a part of
		// that type is stored.
		if (serializer == null) {
			// type not supported
			throw new ProfilePartTypeNotSupportedException(type);
		}
		
		ProfilePart profilePart = profileService.getProfilePart(userContextHolder.getLoggedUserId(), type);
		Object data = null;
		// Null is returned both when the part is missing and when its stored content is null.
		if (profilePart != null && profilePart.getContent() != null) {
			data = serializer.deserialize(profilePart.getContent());
		}
		
		return data;
	}

	@Override
	public void setPart(String type, Object content)
			throws ProfilePartTypeNotSupportedException, UserProfileNotFoundException,
			ProfilePartSerializationException {
		ProfilePartSerializer<Object> serializer = getSerializer(type);
		if (serializer == null) {
			// type not supported
			throw new ProfilePartTypeNotSupportedException(type);
		}
		
		ProfilePart profilePart = new ProfilePart();
		profilePart.setType(type);
		
		byte[] data = null;
		// Null content skips the serializer, and the part is stored with null data.
		if (content != null) {
			// serialize
			if (!serializer.isObjectSupported(content)) {
				// object class not supported or object marked as 
				// not serializable
				throw new ProfilePartSerializationException();
			}
			// Objects of a supported type can still be refused by the serializer's
			// isObjectSupported check above.
			data = serializer.serialize(content);
		}
		
		profilePart.setContent(data);
		
		profileService.addProfilePart(userContextHolder.getLoggedUserId(), profilePart);

	}

	@Override
	public Set<String> getPartTypes() {
		return profileService.getPartTypes(userContextHolder.getLoggedUserId());
	}

	@Override
	public Set<String> getSupportedPartTypes() {
		// The serializer map's key set is returned, so the supported types are exactly the
		// configured map keys.
		return serializers.keySet();
	}

	/**
	 * 
	 * Gets the serializer for given part type.
	 *
	 * @param type the part type
	 * @return the serializer
	 */
	private ProfilePartSerializer<Object> getSerializer(String type) {
		// Returns null for an unconfigured type. Callers turn that into
		// ProfilePartTypeNotSupportedException.
		return serializers.get(type); 
	}
	
}
