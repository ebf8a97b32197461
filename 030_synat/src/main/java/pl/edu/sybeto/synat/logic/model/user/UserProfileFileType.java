/*
 * The kinds of file a user profile holds; avatar is the only one.
 */
package pl.edu.sybeto.synat.logic.model.user;

public enum UserProfileFileType {
	AVATAR;
}
