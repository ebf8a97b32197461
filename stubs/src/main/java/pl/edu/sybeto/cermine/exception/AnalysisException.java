// Stand-in for the maker's metadata extraction library, which can't be had here: the text could not be analysed.
package pl.edu.sybeto.cermine.exception;

public class AnalysisException extends Exception {

	public AnalysisException(String message) {
		super(message);
	}
}
