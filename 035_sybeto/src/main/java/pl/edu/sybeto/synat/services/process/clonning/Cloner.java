package pl.edu.sybeto.synat.services.process.clonning;

/**
 * Interface responsible for cloning objects.
 *
 */
public interface Cloner {
	/**
	 * Performs cloning of message object.
	 * @param source message object to be cloned
	 * @return cloned object
	 * @throws ClonerException if cloing fails
	 */
	public <E> E clone(E source) throws ClonerException;
}
