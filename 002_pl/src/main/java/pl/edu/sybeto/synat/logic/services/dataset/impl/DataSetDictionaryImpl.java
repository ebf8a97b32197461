/*
 * Serves data sets by reading each one from two sources under the same id: the store record
 * supplies the raw bwmeta XML, and the repository element metadata supplies the YElement that
 * BriefDataFactory turns into brief fields. Writes and removals are handed to the publishing
 * service. Each read and write method first calls initializeIfNeeded, which, once per instance,
 * seeds the store from a bundled zip of XML files when no record tagged objectClass:dataSet exists
 * yet. The store client, publishing service and repository facade come in through setters and are
 * checked in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.logic.services.dataset.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.RequiresServiceRole;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.logic.services.publishing.PublishingService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Default implementation of DataSetDisctionary service.
 * 
 */
public class DataSetDictionaryImpl extends ServiceBase implements DataSetDictionary, InitializingBean {

    private final Logger logger = LoggerFactory.getLogger(DataSetDictionaryImpl.class);

    private PublishingService publishingService;

    private StoreClient storeClient;

    private RepositoryFacade repositoryFacade;

    /**
     * Becomes true once the seeding check has finished. If reading the archive or publishing
     * throws, it stays false, so the next call runs the whole check again.
     */
    private boolean initialized = false;

    private final BriefDataFactory briefDataFactory = new BriefDataFactory();

    public DataSetDictionaryImpl() {
        super("dataset-dictionary", "1.0.0");
    }

    @RequiresServiceRole(roleName = "READ")
    @Override
    public DataSet getDataSet(String id) {
        // Spring's Assert throws IllegalArgumentException on a null id, before any initialization
        // or store access happens.
        Assert.notNull(id, "dataset id required");
        initializeIfNeeded();
        return readDataSet(id);
    }

    @RequiresServiceRole(roleName = "READ")
    @Override
    public YElement getYElement(String id) {
        Assert.notNull(id, "dataset id required");
        initializeIfNeeded();
        return readYElement(id);
    }

    private YElement readYElement(String id) {
        // A missing element surfaces as NotFoundException, never as a null result. The cast below
        // assumes the metadata content is a YElement.
        ElementMetadata elementMetadata = repositoryFacade.fetchElementMetadata(id);
        if (elementMetadata == null) {
            throw new NotFoundException(id);
        }
        return (YElement) elementMetadata.getContent();
    }

    /**
     * The same id is used for the store record, which supplies the raw bwmeta XML, and for the
     * repository metadata, which supplies the parsed element behind the brief fields; the data set
     * keeps it as its id.
     */
    private DataSet readDataSet(String id) {
        Record record = storeClient.fetchRecord(new RecordId(id));
        YElement yElement = readYElement(id);
        DataSet dataSet = briefDataFactory.createDataSet(yElement);
        // the data set's id is the one it is read by (the element's id carries the data-set prefix,
        // which publishing strips again)
        dataSet.setId(id);
        // This is null when the record has no main-metadata part, and the data set then carries
        // null XML.
        String bwmetaXml = getBwmetaXml(record);
        dataSet.setBwmetaXml(bwmetaXml);
        return dataSet;
    }

    @RequiresServiceRole(roleName = "READ")
    @Override
    public List<DataSet> listDataSets() {
        initializeIfNeeded();
        return findDataSets();
    }

    private List<DataSet> findDataSets() {
        List<DataSet> dataSets = new ArrayList<DataSet>();
        RecordConditions recordConditions = new RecordConditions();
        // This is the tag that DataSetPublishingService stores on every publish, so data sets
        // published through it are the ones listed here.
        recordConditions.withTags("objectClass:dataSet");
        Iterator<RecordId> iterator = storeClient.listRecordIds(recordConditions);
        while (iterator.hasNext()) {
            RecordId recordId = iterator.next();
            // Each id costs one store fetch and one repository fetch. If one id has no repository
            // metadata, the whole listing fails with NotFoundException.
            DataSet dataSet = readDataSet(recordId.getUid());
            dataSets.add(dataSet);
        }
        // The order comes from DataSet's own Comparable implementation.
        Collections.sort(dataSets);
        return dataSets;
    }

    @RequiresServiceRole(roleName = "WRITE")
    @Override
    public void createDataSet(DataSet dataSet) {
        Assert.notNull(dataSet, "dataset required");
        initializeIfNeeded();
        // Create and update make the same call, because the publishing service itself decides
        // whether the element must be created first.
        publishingService.publishElement(dataSet);
    }

    @RequiresServiceRole(roleName = "WRITE")
    @Override
    public void updateDataSet(DataSet dataSet) {
        Assert.notNull(dataSet, "dataset required");
        initializeIfNeeded();
        publishingService.publishElement(dataSet);
    }

    @RequiresServiceRole(roleName = "WRITE")
    @Override
    public void removeDataSet(String id) {
        Assert.notNull(id, "dataset id required");
        initializeIfNeeded();
        publishingService.removeElement(id);
    }

    /**
     * Synchronized so that concurrent first calls cannot both find the list empty and seed it
     * twice.
     */
    private synchronized void initializeIfNeeded() {
        if (initialized) {
            return;
        }
        // first check if we already initialized dataSet list
        List<DataSet> dataSets = findDataSets();
        // Any existing data set at all, even a single one, skips seeding entirely.
        if (dataSets != null && dataSets.size() > 0) {
            logger.debug("Data set list already exists. Initialization skipped");
            initialized = true;
            return;
        }
        // check if pack with initial data set list exists
        InputStream inputStream = getClass().getResourceAsStream(
                "/pl/edu/sybeto/synat/logic/services/dataset/impl/datasets.zip");
        // A missing archive also marks the instance initialized, so the classpath is not searched
        // again on later calls.
        if (inputStream == null) {
            logger.debug("Initial data set package not found. Initialization skipped");
            initialized = true;
            return;
        }
        // get initial data set list as xml
        List<String> xmlList = null;
        try {
            xmlList = getDataSetXmlList(inputStream);
        } catch (IOException e) {
            throw new GeneralBusinessException(e, "Problem with reading data set initial pack archive.");
        }

        // publish initial data set list
        for (String xml : xmlList) {
            // Only the XML is set on each seeded data set before it is published.
            DataSet dataSet = new DataSet();
            dataSet.setBwmetaXml(xml);
            publishingService.publishElement(dataSet);
        }
        initialized = true;
    }

    private List<String> getDataSetXmlList(InputStream inputStream) throws IOException {
        List<String> xmlList = new ArrayList<String>();
        if (inputStream == null) {
            return xmlList;
        }

        ZipArchiveInputStream zipInput = new ZipArchiveInputStream(inputStream);
        ZipArchiveEntry entry = null;
        try {
            while ((entry = zipInput.getNextZipEntry()) != null) {
                // The name check is a plain suffix match on "xml" without a dot: "a.xml" passes,
                // and so would "dataxml".
                if (!entry.isDirectory() && entry.getName().endsWith("xml")) {
                    // The buffer is sized from the size the entry declares.
                    byte[] buffer = new byte[(int) entry.getSize()];
                    // IOUtils.read keeps reading the current entry until the buffer is full or the
                    // entry's data ends.
                    IOUtils.read(zipInput, buffer);
                    // Decoded with the platform default charset.
                    String xml = new String(buffer);
                    xmlList.add(xml);
                }
            }
        } finally {
            // Closing in finally releases the archive stream whether reading succeeds or throws.
            zipInput.close();
        }
        return xmlList;
    }
    
    private String getBwmetaXml(Record record) {
        // Finds the record tag that starts with "mainMetadata:" and uses the value findTag returns
        // as the key of the part holding the XML. A missing tag or a missing part both yield null.
        String bwmetaPartkey = ElementMetadata.findTag("mainMetadata:", record.getTags());
        if (bwmetaPartkey == null || record.getParts().get(bwmetaPartkey) == null) {
            return null;
        }
        AbstractRecordPart mainMetadataPart = record.getParts().get(bwmetaPartkey);
        if (mainMetadataPart != null) {
            // A text part is returned as it is. Any other part is cast to BinaryRecordPart and its
            // whole stream is read into a string.
            if (mainMetadataPart instanceof TextRecordPart) {
                return ((TextRecordPart) mainMetadataPart).getTextContent();
            }
            try {
                return IOUtils.toString(((BinaryRecordPart) mainMetadataPart).getContentAsStream());
            } catch (IOException e) {
                // The IOException is wrapped together with the record's uid, so the failing record
                // can be identified.
                throw new GeneralBusinessException(e, "Cannot get bwmeta xml from record of id '{}'",
                        record.getIdentifier().getUid());
            }
        }
        return null;
    }

    public void setPublishingService(PublishingService publishingService) {
        this.publishingService = publishingService;
    }

    /**
     * Only the DefaultStoreClient wrapper is kept; the StatelessStore itself is not stored in a
     * field.
     */
    public void setStore(StatelessStore store) {
        this.storeClient = new DefaultStoreClient(store);
    }

    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    /**
     * Only checks the wiring. No data is read or seeded until the first service call.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(publishingService, "publishingService required");
        Assert.notNull(storeClient, "store required");
        Assert.notNull(repositoryFacade, "repositoryFacade required");
    }
}
