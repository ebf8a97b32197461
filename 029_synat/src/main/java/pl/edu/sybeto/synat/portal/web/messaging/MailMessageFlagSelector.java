package pl.edu.sybeto.synat.portal.web.messaging;

import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;

/**
 * Helper class to aid selection of flags to be set/removed for given mailMessage.
 * 
 */
class MailMessageFlagSelector {

	/**
	 * Empty private constructor. use {@link MailMessageFlagSelector#parseFlagChangeFromParam(String)}.
	 */
	private MailMessageFlagSelector() {
	}
	
	/**
	 * Set only by parseFlagChangeFromParam. At most one of the two fields is non-null.
	 */
	private MailMessageFlag addFlag    = null;
	private MailMessageFlag removeFlag = null;
	
	/**
	 * Returns flags that are to be set/removed related to {@link MailMessageFlagSelector#getModelFlagToBeSet()} 
	 * and {@link MailMessageFlagSelector#getModelFlagToBeRemoved()} methods.
	 * 
	 * @param selectedFlag parameter passed through request
	 * @return
	 */
	public static MailMessageFlagSelector parseFlagChangeFromParam(String selectedFlag) {
		MailMessageFlagSelector result = new MailMessageFlagSelector();
		
		// "read" removes UNREAD and "unread" adds it. "not_important" removes IMPORTANT and
		// "important" adds it. Null, "unknown" and any other value, including case variants, leave
		// both null, which callers treat as no change.
		if(selectedFlag != null && !selectedFlag.equals("unknown")) {
			if(selectedFlag.equals("read")) {
				result.removeFlag = MailMessageFlag.UNREAD;
			} else if(selectedFlag.equals("not_important")) {
				result.removeFlag = MailMessageFlag.IMPORTANT;
			} else if(selectedFlag.equals("unread")) {
				result.addFlag = MailMessageFlag.UNREAD;	
			} else if(selectedFlag.equals("important")) {
				result.addFlag = MailMessageFlag.IMPORTANT;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns flag to be set, <code>(null)</code> if flag should not be set/unset.
	 * @return flag or <code>null</code> if no flag should be set/unset.
	 */
	public MailMessageFlag getModelFlagToBeSet() {
		return addFlag;
	}

	/**
	 * Returns flag to be removed, <code>(null)</code> if no flag should be removed.
	 * @return flag or <code>null</code> if no flag should be removed. 
	 */
	public MailMessageFlag getModelFlagToBeRemoved() {
		return removeFlag;
	}
}
