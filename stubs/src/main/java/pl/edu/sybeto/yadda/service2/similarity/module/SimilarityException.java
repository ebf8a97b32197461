// Stand-in for the maker's similarity service library, which can't be had here: a similarity call failed.
package pl.edu.sybeto.yadda.service2.similarity.module;

public class SimilarityException extends Exception {

	public SimilarityException(String message) {
		super(message);
	}

	public SimilarityException(String message, Throwable cause) {
		super(message, cause);
	}
}
