// Stand-in for OAICat, which no registry serves: the repository behind the OAI-PMH verbs; the
// program's configuration hands in the record factory.
package ORG.oclc.oai.server.catalog;

import java.util.Map;
import java.util.Vector;

import ORG.oclc.oai.server.verb.BadArgumentException;
import ORG.oclc.oai.server.verb.BadResumptionTokenException;
import ORG.oclc.oai.server.verb.CannotDisseminateFormatException;
import ORG.oclc.oai.server.verb.IdDoesNotExistException;
import ORG.oclc.oai.server.verb.NoItemsMatchException;
import ORG.oclc.oai.server.verb.NoMetadataFormatsException;
import ORG.oclc.oai.server.verb.NoSetHierarchyException;
import ORG.oclc.oai.server.verb.OAIInternalServerError;

/**
 * This stub has no static factory method, unlike OAICat's AbstractCatalog, which creates the
 * catalog class named in the properties.
 */
public abstract class AbstractCatalog {

	private RecordFactory recordFactory;

	private int supportedGranularityOffset;

	public abstract Map listSets() throws NoSetHierarchyException, OAIInternalServerError;

	public abstract Map listSets(String resumptionToken) throws BadResumptionTokenException, OAIInternalServerError;

	public abstract Vector getSchemaLocations(String identifier)
			throws IdDoesNotExistException, NoMetadataFormatsException, OAIInternalServerError;

	public abstract Map listIdentifiers(String from, String until, String set, String metadataPrefix)
			throws BadArgumentException, CannotDisseminateFormatException, NoItemsMatchException,
			NoSetHierarchyException, OAIInternalServerError;

	public abstract Map listIdentifiers(String resumptionToken) throws BadResumptionTokenException, OAIInternalServerError;

	public abstract String getRecord(String identifier, String metadataPrefix)
			throws IdDoesNotExistException, CannotDisseminateFormatException, OAIInternalServerError;

	public abstract Map listRecords(String from, String until, String set, String metadataPrefix)
			throws BadArgumentException, CannotDisseminateFormatException, NoItemsMatchException,
			NoSetHierarchyException, OAIInternalServerError;

	public abstract void close();

	public RecordFactory getRecordFactory() {
		return recordFactory;
	}

	public void setRecordFactory(RecordFactory recordFactory) {
		this.recordFactory = recordFactory;
	}

	public int getSupportedGranularityOffset() {
		return supportedGranularityOffset;
	}

	public void setSupportedGranularityOffset(int supportedGranularityOffset) {
		this.supportedGranularityOffset = supportedGranularityOffset;
	}
}
