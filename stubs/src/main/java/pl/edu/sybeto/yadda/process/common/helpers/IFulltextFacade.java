// Stand-in for the maker's repository tools library, which can't be had here: the full texts of an element (the program hands in the implementation).
package pl.edu.sybeto.yadda.process.common.helpers;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;

public interface IFulltextFacade {

	/** The full texts of the element in the language (all when it is null). */
	List<String> getFulltexts(YElement element, String language);
}
