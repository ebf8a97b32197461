package pl.edu.sybeto.synat.logic.services.user.exception;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Exception thrown when trying to log in a user who has not yet been activated
 * 
 *
 */
public class UserNotActivatedException extends GeneralBusinessException {

}
