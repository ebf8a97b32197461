// Stand-in for the KB OAI-PMH harvester library, which no registry serves: its general failure.
package se.kb.oai;

public class OAIException extends Exception {

	public OAIException(String message) {
		super(message);
	}

	public OAIException(Throwable cause) {
		super(cause);
	}
}
