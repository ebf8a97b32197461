/*
 * Converts between the catalog User, which keeps profile data in a flat string attribute map, and
 * the portal UserProfile. It also builds contributor records that point back to a user. Single
 * values use fixed keys, and disciplines and subdisciplines are keyed by their own value.
 * Keywords, locations and institutions are keyed by a prefix plus a zero-padded index, and each
 * institution's roles are keyed by a role index tied to that institution's key. Reading sorts the
 * indexed keys, so list order survives a round trip.
 */
package pl.edu.sybeto.synat.portal.model.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.portal.model.general.KeywordsData;

/**
 * UserProfile transformer to User and YContributor for various purpose.
 * 
 *
 */

public class UserProfileTransformer {
	
	/**
	 * Four-digit zero padding makes string order match index order, "$keyword#0002" sorting before
	 * "$keyword#0010"; past 9999 the key grows to five digits and that match is lost.
	 */
	private static final String ID_FORMAT = "%04d";

	public static UserProfile transformUserToUserProfile(User user){
		
		if(user == null){
			return null;
		}
		
		UserProfile userProfile = new UserProfile();
		userProfile.setId(user.getId());
		// Takes whichever identifier the set's iterator yields first; an empty identifier set
		// makes next() throw NoSuchElementException.
		userProfile.setEmail(user.getIdentifiers().iterator().next());
		userProfile.setName(user.getAttributes().get(PortalUserAttributesConstants.NAME));
		userProfile.setSurname(user.getAttributes().get(PortalUserAttributesConstants.SURNAME));
		userProfile.setAvatar(user.getAttributes().get(PortalUserAttributesConstants.AVATAR));
		String firstLogin = user.getAttributes().get(PortalUserAttributesConstants.FIRST_LOGIN);
		// A missing flag counts as a first login; otherwise only a case-insensitive "true" gives
		// true.
		userProfile.setFirstLogin(firstLogin == null || Boolean.parseBoolean(firstLogin));
		userProfile.setRoles(user.getRoles());
		userProfile.setFlags(user.getFlags());
		userProfile.setDomain(user.getDomain());
		
		Set<String> disciplines = new HashSet<String>();
		Set<String> subdisciplines = new HashSet<String>();
		List<String> keywords = new ArrayList<String>();
		List<String> locations = new ArrayList<String>();
		List<String> institution = new ArrayList<String>();
		List<UserProfile.Roles> institutionRole = new ArrayList<UserProfile.Roles>();
		Set<String> roles = new HashSet<String>();
		
		// Discipline and subdiscipline values go into sets, so duplicates collapse. The other
		// kinds collect their keys, which are sorted and swapped for their values later.
		for(String key:user.getAttributes().keySet()){
			if(key.startsWith(PortalUserAttributesConstants.DISCIPLINE_PREFIX)){
				disciplines.add(user.getAttributes().get(key));
			}else if(key.startsWith(PortalUserAttributesConstants.SUBDISCIPLINE_PREFIX)){
				subdisciplines.add(user.getAttributes().get(key));
			}else if(key.startsWith(PortalUserAttributesConstants.KEYWORD_PREFIX)){
				keywords.add(key);
			}else if(key.startsWith(PortalUserAttributesConstants.LOCATION_PREFIX)){
				locations.add(key);
			}else if(key.startsWith(PortalUserAttributesConstants.INSTITUTION_PREFIX)){
				institution.add(key);
			}else if(key.startsWith(PortalUserAttributesConstants.ROLE_PREFIX)){
			    roles.add(key);
			}
		}
		
		// Sorting must happen before the swap, because ordering relies on the padded keys, not on
		// the values.
		sortList(keywords, user);
		sortList(locations, user);
		Collections.sort(institution);
		// After sorting, each institution key is replaced by its value, and a Roles entry is added
		// at the same index, keeping institutions and institutionRoles aligned.
		for(String key:institution){
		    institution.set(institution.indexOf(key), user.getAttributes().get(key));
		    UserProfile.Roles currentRoles = new UserProfile.Roles();
		    if(roles != null){
		        for(String roleKey:roles){
		            // Role keys end with their institution key, so "$role#0001@$institution#0003"
		            // joins the roles of "$institution#0003". Order within one Roles follows
		            // HashSet iteration.
		            if(roleKey.endsWith(key)){
		                currentRoles.add(user.getAttributes().get(roleKey));
		            }
		        }
		    }
		    institutionRole.add(currentRoles);
		}
		
		userProfile.setDisciplines(disciplines);
		userProfile.setSubdisciplines(subdisciplines);
		// Keywords are always tagged as Polish, whatever language the user entered.
		userProfile.setKeywords(new KeywordsData(YLanguage.Polish, keywords));
		userProfile.setLocations(locations);
		userProfile.setInstitutions(institution);
		userProfile.setInstitutionRoles(institutionRole);
		
		return userProfile;
	}

	/**
	 * Sorts the keys, then overwrites each slot in place with the attribute value stored under
	 * that key; set() does not change the list's structure, so the for-each loop can keep running.
	 */
	private static void sortList(List<String> list, User user){
		Collections.sort(list);
		for(String key:list){
			list.set(list.indexOf(key), user.getAttributes().get(key));
		}
	}
	
	public static User transformUserProfileToUser(UserProfile userProfile){
		if(userProfile == null){
			return null;
		}
		
		User user = new User();
		user.setId(userProfile.getId());
		Set<String> identifiers = new HashSet<String>();
		identifiers.add(userProfile.getEmail());
		user.setIdentifiers(identifiers);
		user.setRoles(userProfile.getRoles());
		user.setFlags(userProfile.getFlags());
		user.setDomain(userProfile.getDomain());
		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put(PortalUserAttributesConstants.NAME,userProfile.getName());
		attributes.put(PortalUserAttributesConstants.SURNAME,userProfile.getSurname());
		// Stores the full name as name and surname joined by one space.
		attributes.put("full-name",userProfile.getName()+" "+userProfile.getSurname());
		attributes.put(PortalUserAttributesConstants.FIRST_LOGIN,Boolean.toString(userProfile.isFirstLogin()));
		attributes.put(PortalUserAttributesConstants.AVATAR,userProfile.getAvatar());

		// Keys reuse the value itself, so the read side takes the value, not the key.
		for(String discipline: userProfile.getDisciplines()) {
			attributes.put(PortalUserAttributesConstants.DISCIPLINE_PREFIX.concat(discipline), discipline);
		}
		for(String subdiscipline: userProfile.getSubdisciplines()) {
			attributes.put(PortalUserAttributesConstants.SUBDISCIPLINE_PREFIX.concat(subdiscipline), subdiscipline);
		}
		// The index restarts at 0 for each kind, so the third location is stored under
		// "$location#0002".
		int i=0;
		for(String keyword: userProfile.getKeywords().getContent()) {
			attributes.put(PortalUserAttributesConstants.KEYWORD_PREFIX.concat(String.format(ID_FORMAT, i++)), keyword);
		}
		i=0;
		for(String location: userProfile.getLocations()) {
			attributes.put(PortalUserAttributesConstants.LOCATION_PREFIX.concat(String.format(ID_FORMAT, i++)), location);
		}
		i=0;
		for(String unit: userProfile.getInstitutions()) {
			attributes.put(PortalUserAttributesConstants.INSTITUTION_PREFIX.concat(String.format(ID_FORMAT, i++)), unit);
		}
		i=0;
		// i advances once per Roles even when it is empty, so role keys stay tied to the matching
		// institution index; institution 1, role 0 gives "$role#0000@$institution#0001".
		for(UserProfile.Roles r: userProfile.getInstitutionRoles()){
		    int j=0;
		    for(String role: r.getRoles()){
		        attributes.put(PortalUserAttributesConstants.ROLE_PREFIX.concat(String.format(ID_FORMAT, j++)).concat("@")
		                .concat(PortalUserAttributesConstants.INSTITUTION_PREFIX).concat(String.format(ID_FORMAT, i)), role);
		    }
		    i++;
		}
		user.setAttributes(attributes);
		return user;
	}
	
	public static YContributor transformUserProfieToYContributor(UserProfile userProfile, String role){
		
		YContributor contributor = new YContributor();
		// The user id goes into the "source-id" attribute, which getUserId reads back.
		contributor.addName(new YName(userProfile.getName()+" "+userProfile.getSurname()).setType("canonical"));
		contributor.setRole(role);
		contributor.addAttribute("source-id", userProfile.getId());
		
		return contributor;
	}

	/**
	 * Contributor of the given user (canonical name "name surname", id in the "source-id" attribute).
	 */
	public static YContributor transformUserProfieToYContributor(String userId, String name, String surname, String role){
		YContributor contributor = new YContributor();
		contributor.addName(new YName(name + " " + surname).setType("canonical"));
		contributor.setRole(role);
		contributor.addAttribute("source-id", userId);
		return contributor;
	}

	/**
	 * @return the user id held in the contributor's "source-id" attribute, or null
	 */
	public static String getUserId(YContributor contributor){
		return contributor.getOneAttributeSimpleValue("source-id");
	}

    /**
     * Exposes the padding pattern so other code can build keys in the same zero-padded form.
     */
    public static String getIdFormat() {
        return ID_FORMAT;
    }

    /**
     * Every member is static; the protected constructor keeps instances from being created outside
     * the package and subclasses.
     */
    protected UserProfileTransformer() {}
}
