package pl.edu.sybeto.synat.services.store.mongodb.tools;

/**
 * Thrown when stored content that a record refers to is not in the database.
 */
public class MongoDbResourceNotFoundException extends Exception {

	/**
	 * Fixed at 1 and never bumped for this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Carries a message only; no cause is chained.
	 */
	public MongoDbResourceNotFoundException(String message) {
		super(message);
	}
}
