/*
 * Holds the string keys that UI code uses to look up localized texts in properties files, grouped
 * by feature (login, user data, page titles, search, resources, collections); only the keys live
 * here, so each text comes from whichever properties file the lookup reads.
 */
package pl.edu.sybeto.synat.ui.user;

/**
 * messages name in properties files
 *
 */
public class MessageConstants {

	/**
	 * The protected constructor blocks instantiation by unrelated classes outside the package, yet
	 * still lets a subclass extend this set of keys; every member is static, so no instance is
	 * needed.
	 */
	protected MessageConstants() {
	}

	/**
	 * Sits apart from the login group below but uses the same "msg.login" prefix.
	 */
	public static final String MESSAGE_LOGIN_FAIL = "msg.login.fail";

	/**
	 * User claims
	 */
	public static final String MESSAGE_NO_USER_NAME = "msg.user.noUserName";
	public static final String MESSAGE_NO_USER_SURNAME = "msg.user.noUserSurname";
	/**
	 * The constant name and key text differ ("PROCESSINGACCEPT" versus "noDataProcessingAccept");
	 * lookups use only the string value.
	 */
	public static final String MESSAGE_NO_USER_PROCESSINGACCEPT = "msg.user.noDataProcessingAccept";
	public static final String MESSAGE_NO_USER_LOGIN = "msg.user.noUserLogin";
	public static final String MESSAGE_NO_USER_EMAIL = "msg.user.noUserEmail";
	public static final String MESSAGE_NO_USER_PASSWORD = "msg.user.noUserPassword";
	public static final String MESSAGE_NO_USER_CAPTCHA = "msg.user.noCaptcha";
	/**
	 * Separate from the missing-captcha key above: that one covers an empty entry, this one an
	 * entry that was given but does not match.
	 */
	public static final String MESSAGE_CAPTCHA_NOMATCH = "msg.user.captcha.nomatch";
	public static final String MESSAGE_NOT_EQUAL_PASSWORD_CONFIRMATION = "msg.user.notEqualPasswordConfirmation";

	/**
	 * Login messages
	 */
	public static final String MESSAGE_USER_LOGGED_SUCCESFULLY = "msg.login.userLoggedSuccessfully";
	public static final String MESSAGE_NO_SUCH_USER = "msg.login.noSuchUser";
	/**
	 * Every key must equal its properties entry character for character, so editing a value here
	 * without the file makes the lookup miss.
	 */
	public static final String MESSAGE_NOT_LOGGED_UNKNOWN_REASON = "msg.login.notLoggedUnknowReason";

	/**
	 * user messages
	 */
	public static final String MESSAGE_LOGGED_OUT = "msg.user.loggedOut";
	public static final String MESSAGE_USER_SECURITY_SESSION_INVALIDATED = "msg.user.security.session.invalidated";
	public static final String MESSAGE_USER_FALSE_FIRST_LOGIN = "msg.user.falseFirstLogin";
	public static final String MESSAGE_USER_LOGIN_ALREADY_EXISTS = "msg.user.loginAlreadyExists";
	public static final String MESSAGE_USER_LOGIN_VALIDATION = "msg.user.validation.login";
	public static final String MESSAGE_USER_EMAIL_ALREADY_EXISTS = "msg.user.emailAlreadyExists";
	public static final String MESSAGE_WRONG_USER_EMAIL_FORMAT = "msg.user.wrongUserEmailFormat";
	public static final String MESSAGE_USER_EMAIL_VALIDATION = "msg.user.validation.email";
	public static final String MESSAGE_SAVING_USER_DATA_FAILURE = "msg.user.savingDataFailure";
	public static final String MESSAGE_SAVING_USER_DATA_SUCCESFULLY = "msg.user.savingDataSuccesfully";
	public static final String MESSAGE_ALREADY_REGISTERED_USER = "msg.user.alreadyRegisteredUser";
	public static final String MESSAGE_NOT_ACTIVATED_USER = "msg.user.notActivatedUser";
	public static final String MESSAGE_ALREADY_ACTIVATED_USER = "msg.user.alreadyActivatedUser";
	public static final String MESSAGE_DELETED_USER = "msg.user.deletedUser";
	public static final String MESSAGE_INCORRECT_EMAIL_FOR_USER = "msg.user.incorrectEmailForUser";
	/**
	 * Unlike its neighbours, this key has no "user." segment, so a search for "msg.user" in the
	 * properties files will not find it.
	 */
	public static final String MESSAGE_PASSWORD_CHANGED_SUCCESSFULLY = "msg.passwordChangedSuccessfully";
	public static final String MESSAGE_VALIDATION_USER_PASSWORD = "msg.user.validation.password";
	/**
	 * These two keys use the "msg.emailConfirmation" prefix although they are grouped with the
	 * user messages.
	 */
	public static final String MESSAGE_REMIND_FAILURE = "msg.emailConfirmation.password.send.failure";
	public static final String MESSAGE_ACTIVATION_SUCCESS = "msg.emailConfirmation.registration.success";

	/**
	 * Page name messages
	 */
	public static final String PAGE_REGISTRATION_SUCCESS = "page.registration.success";
	public static final String PAGE_REGISTRATION_FAILURE = "page.registration.sendFailure";
	public static final String PAGE_REMIND_SUCCESS = "page.remindPassword.success";
	public static final String PAGE_REMIND_FAILURE = "page.remindPassword.sendFailure";
	public static final String PAGE_CHANGE_USER_DATA_SUCCESS = "page.changeUserData.success";
	public static final String PAGE_CONFIRMATION_EXPIRED = "page.confirmation.expired";

	/**
	 * Search panel messages
	 */
	public static final String DATES_ARE_NOT_VALID = "page.panel.search.dates.are.invalid";

	/**
	 * Resource messages
	 */
	public static final String MESSAGE_NO_TITLE = "msg.resource.noTitle";
	public static final String MESSAGE_NO_FILE = "msg.resource.noFile";
	public static final String MESSAGE_RESOURCE_FILE_UPLOAD_SUCCESFULL = "msg.resource.file.upload.succesfull";
	public static final String MESSAGE_RESOURCE_FILE_UPLOAD_FAIL = "msg.resource.file.upload.fail";
	public static final String MESSAGE_RESOURCE_PUBLISH_SUCCESFULL = "msg.resource.publish.succesfull";
	public static final String MESSAGE_RESOURCE_PUBLISH_FAIL = "msg.resource.publish.fail";

	/**
	 * The only key under the "msg.collection" prefix.
	 */
	public static final String MESSAGE_COLLECTION_NO_NAME = "msg.collection.noName";
}
