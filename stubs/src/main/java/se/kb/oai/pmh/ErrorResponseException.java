// Stand-in for the KB OAI-PMH harvester library, which no registry serves: an OAI-PMH <error> response.
package se.kb.oai.pmh;

import se.kb.oai.OAIException;

public class ErrorResponseException extends OAIException {

	private final String code;

	public ErrorResponseException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
