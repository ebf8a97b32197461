// Stand-in for the maker's repository services library, which can't be had here: the version of a service.
package pl.edu.sybeto.yadda.service2;

public class GetVersionResponse extends GenericResponse {

	private final String version;

	public GetVersionResponse(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
