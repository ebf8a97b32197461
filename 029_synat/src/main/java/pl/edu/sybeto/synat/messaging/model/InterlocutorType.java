/*
 * Lists the interlocutor kinds, each holding a lowercase internal name that toString returns and
 * that the lookup below maps back.
 */
package pl.edu.sybeto.synat.messaging.model;

/**
 * Enumeration of the available types of interlocutors. 
 *
 */
public enum InterlocutorType {

    INTERNAL_USER("internaluser"),
    EXTERNAL_USER("externaluser"),
    SYSTEM_USER("systemuser"),
    ISSUE_HANDLER_USER("issuehandleruser");

    
    String internalName = "";
    
    InterlocutorType(String name) {
	   internalName = name;
    }
    
    @Override
    public String toString() {
    	return internalName; 
    }
    
    /**
     * Needs some constant as receiver since it is not static; a null or unmatched name throws
     * IllegalArgumentException.
     */
    public InterlocutorType getInterlocutorTypeFromString(String name) {
    	for (InterlocutorType it : InterlocutorType.values()) {
    		if (it.toString().equals(name)) {
    			return it;
    		}
    	}
    	throw new IllegalArgumentException();
    }
}
