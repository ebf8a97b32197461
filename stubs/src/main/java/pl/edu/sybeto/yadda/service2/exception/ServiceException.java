// Stand-in for the maker's repository services library, which can't be had here: a repository service failed.
package pl.edu.sybeto.yadda.service2.exception;

public class ServiceException extends Exception {

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
