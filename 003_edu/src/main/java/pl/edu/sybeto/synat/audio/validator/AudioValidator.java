package pl.edu.sybeto.synat.audio.validator;

/**
 * Validator for audio file. 
 */
public interface AudioValidator {

	/**
	 * Does validation of given audio stream.
	 * 
	 * @param stream
	 *            audio stream
	 * 
	 * @return <code>true</code>if audio is valid, <code>false</code> otherwise
	 */
	public boolean isValid(byte[] stream);

}
