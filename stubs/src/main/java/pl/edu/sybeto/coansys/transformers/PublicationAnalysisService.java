// Stand-in for the maker's document analysis library, which can't be had here: the store of publications for the analysis.
package pl.edu.sybeto.coansys.transformers;

import java.util.Collection;

public interface PublicationAnalysisService {

	void storePublications(Collection<? extends PublicationData> publications);
}
