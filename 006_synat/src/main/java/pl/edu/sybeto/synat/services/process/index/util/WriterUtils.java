package pl.edu.sybeto.synat.services.process.index.util;

/**
 * The index writers' book-keeping, for the writers of this package.
 */
public class WriterUtils extends pl.edu.sybeto.synat.services.process.index.WriterUtils {

	/**
	 * Private: the class has no instances, only inherited members.
	 */
	private WriterUtils() {
	}
}
