// Stand-in for the KB OAI-PMH harvester library, which no registry serves: a resumption token.
package se.kb.oai.pmh;

public class ResumptionToken {

	private final String id;

	public ResumptionToken(String id, String expirationDate) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
