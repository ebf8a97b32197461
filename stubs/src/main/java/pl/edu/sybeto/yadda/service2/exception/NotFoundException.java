// Stand-in for the maker's repository services library, which can't be had here: no object has the id.
package pl.edu.sybeto.yadda.service2.exception;

public class NotFoundException extends ServiceException {

	public NotFoundException(String message) {
		super(message);
	}
}
