/*
 * Saves and loads one statistics object through the storage layer, serializing with XStream; the
 * reader, writer and XStream instance are injected by setters and must all be set before either
 * call.
 */
package eu.quavaza.service.statistics;

import com.thoughtworks.xstream.XStream;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.storage.QuavazaStorage;
import eu.quavaza.service.storage.QuavazaStorageWriter;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.MetadataPart;

/**
 * Keeps one QuavazaStatistics object as XStream XML in part "quavazaStatisticsPartId" of record
 * "quavazaStatisticsRecordId"; each save writes that same part again.
 */
public class StatisticsManagerOnQuavazaStorage implements StatisticsManager {

	private QuavazaStorage quavazaStorage;

	private QuavazaStorageWriter quavazaStorageWriter;

	private XStream xstream;

	@Override
	public QuavazaStatistics loadStatistics() throws QuavazaServiceException {
		ItemRecord itemRecord = quavazaStorage.fetchRecord("quavazaStatisticsRecordId",
				"quavazaStatisticsPartId");
		// With no stored record yet the result is null rather than an empty statistics object, so
		// callers must handle null.
		if (itemRecord == null) {
			return null;
		}
		MetadataPart statisticsPart = itemRecord.getMetadataPart("quavazaStatisticsPartId");
		// The cast relies on the part holding XML written by saveStatistics with the same XStream
		// setup.
		return (QuavazaStatistics) xstream
				.fromXML(statisticsPart.getContent());
	}

	@Override
	public void saveStatistics(QuavazaStatistics quavazaStatistics) throws QuavazaServiceException {
		String quavazaStatisticsAsXML = xstream.toXML(quavazaStatistics);
		// The whole object is serialized on every save; no earlier stored state is read or merged
		// first.
		ItemRecord itemRecord = new ItemRecord("quavazaStatisticsRecordId");
		MetadataPart statisticsPart = new MetadataPart("quavazaStatisticsRecordId",
				"quavazaStatisticsPartId", quavazaStatisticsAsXML);
		itemRecord.getMetadataParts().add(statisticsPart);
		quavazaStorageWriter.saveRecord(itemRecord);
	}

	public void setQuavazaStorage(QuavazaStorage quavazaStorage) {
		this.quavazaStorage = quavazaStorage;
	}

	public void setQuavazaStorageWriter(QuavazaStorageWriter quavazaStorageWriter) {
		this.quavazaStorageWriter = quavazaStorageWriter;
	}

	public void setXstream(XStream xstream) {
		this.xstream = xstream;
	}

}
