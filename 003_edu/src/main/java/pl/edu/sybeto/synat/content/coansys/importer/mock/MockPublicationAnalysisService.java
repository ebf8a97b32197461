/*
 * Gathers publications passed to either store method into one in-memory list, in call order.
 * getSavedPublications returns that same live list, not a snapshot.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import java.util.ArrayList;
import java.util.Collection;

import pl.edu.sybeto.coansys.transformers.PublicationAnalysisService;
import pl.edu.sybeto.coansys.transformers.PublicationData;

public class MockPublicationAnalysisService implements PublicationAnalysisService {

    private Collection<PublicationData> savedPublications = new ArrayList<PublicationData>();
    
	@Override
	public void storePublications(Collection<? extends PublicationData> publication) {
		savedPublications.addAll(publication);
	}
	
	public Collection<PublicationData> getSavedPublications() {
		return savedPublications;
	}
	
	public void storeBatchPublications(Collection<PublicationData> publication) {
	    savedPublications.addAll(publication);
	}

}
