package pl.edu.sybeto.synat.logic.services.user.exception;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Exception thrown when trying to activate an user that is already active
 * 
 *
 */
public class UserAlreadyActivatedException extends GeneralBusinessException {

}
