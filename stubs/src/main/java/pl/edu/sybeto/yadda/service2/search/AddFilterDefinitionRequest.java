// Stand-in for the maker's repository services library, which can't be had here: adds a named filter to the search service.
package pl.edu.sybeto.yadda.service2.search;

import pl.edu.sybeto.yadda.service.search.filter.BooleanFilterDefinition;
import pl.edu.sybeto.yadda.service2.GenericRequest;

public class AddFilterDefinitionRequest extends GenericRequest {

	private final BooleanFilterDefinition definition;

	public AddFilterDefinitionRequest(BooleanFilterDefinition definition) {
		this.definition = definition;
	}

	public BooleanFilterDefinition getDefinition() {
		return definition;
	}
}
