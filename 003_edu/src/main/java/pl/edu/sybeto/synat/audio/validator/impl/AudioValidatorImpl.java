package pl.edu.sybeto.synat.audio.validator.impl;

import pl.edu.sybeto.synat.audio.validator.AudioValidator;

/**
 * {@link AudioValidator} implementation that do not performs actual validation.
 */
public class AudioValidatorImpl implements AudioValidator {

	/**
	 * Accepts every stream, null or empty included, without reading its bytes.
	 */
	@Override
	public boolean isValid(byte[] stream) {
		return true;
	}

}
