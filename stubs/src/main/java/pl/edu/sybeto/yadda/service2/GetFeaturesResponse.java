// Stand-in for the maker's repository services library, which can't be had here: the features of a service.
package pl.edu.sybeto.yadda.service2;

import java.util.ArrayList;
import java.util.List;

public class GetFeaturesResponse extends GenericResponse {

	private final List<String> features = new ArrayList<String>();

	public List<String> getFeatures() {
		return features;
	}
}
