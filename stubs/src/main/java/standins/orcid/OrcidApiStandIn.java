// Stand-in for the ORCID public API, which can't be reached from here: a small HTTP server on
// 127.0.0.1 that keeps, in memory, the ORCID message (XML, root orcid-message) put for each ORCID id
// (PUT /{id}/orcid-profile) and gives it back for the profile and works reads of the API
// (GET /{id}/orcid-profile, GET /{id}/orcid-works; the works are in the message's activities);
// 404 for an id nothing was put for. Port: first argument or system property orcid.standin.port
// (default 7401).
package standins.orcid;

import java.io.IOException;
import java.util.regex.Pattern;

import standins.KeptDocumentsStandIn;

public class OrcidApiStandIn extends KeptDocumentsStandIn {

	/**
	 * Unlike the public API, no orcid-bio or other reads.
	 */
	private static final Pattern PATH = Pattern.compile("^/([^/]+)/(orcid-profile|orcid-works)$");

	public OrcidApiStandIn(int port) throws IOException {
		super(port, PATH, "orcid-profile", "application/xml");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("orcid.standin.port", 7401);
		new OrcidApiStandIn(port).start();
		System.out.println("ORCID API stand-in on http://127.0.0.1:" + port + "/");
	}
}
