package pl.edu.sybeto.synat.services.process.index.node.store;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocumentWithIdentities;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentType;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;

/**
 * Flow node: takes a store record, or reads the record of an id (a RecordId or its text) from the store, reads its
 * BWmeta 2.1 part into the Y model, and builds the people graph's content of its element (a publication, id the
 * element id) with one identity a contributor (id "number@element id", as the portal's contribution pages read it;
 * its user the contributor's identity when it has one). A record without an element gives no content.
 */
public class RecordToPeopleContentProcessor implements ItemProcessor<Object, ContentIndexDocumentWithIdentities> {

    private static final Logger log = LoggerFactory.getLogger(RecordToPeopleContentProcessor.class);

    private FetchDataStore store;

    private String bwmetaPart = "metadata/bwmeta-2.1.0";

    @Override
    public ContentIndexDocumentWithIdentities process(Object item) throws IOException {
        Record record = item instanceof Record ? (Record) item
                : store.fetchRecord(item instanceof RecordId ? (RecordId) item : new RecordId(String.valueOf(item)));
        if (record == null || record.isDeleted() || record.getPart(bwmetaPart) == null) {
            log.info("Record {} has no {} part for the people graph", item, bwmetaPart);
            return null;
        }
        for (YExportable exportable : new Bwmeta2_1ToYTransformer().read(content(record.getPart(bwmetaPart)))) {
            if (exportable instanceof YElement) {
                YElement element = (YElement) exportable;
                ContentIndexDocumentWithIdentities document = new ContentIndexDocumentWithIdentities(element.getId(), ContentType.PUBLICATION);
                if (element.getContributors() != null) {
                    for (YContributor contributor : element.getContributors()) {
                        IdentityIndexDocument identity = new IdentityIndexDocument(BwmetaContributorUtils.buildContributorId(element.getId(), contributor));
                        identity.setName(YModelUtils.getDefaultContributor(contributor));
                        identity.setRole(contributor.getRole());
                        identity.setDocumentId(element.getId());
                        if (StringUtils.isNotBlank(BwmetaContributorUtils.getContributorIdentity(contributor))) {
                            identity.setUserId(BwmetaContributorUtils.getContributorIdentity(contributor));
                        }
                        document.getContributors().add(identity);
                    }
                }
                return document;
            }
        }
        return null;
    }

    private static String content(AbstractRecordPart part) throws IOException {
        if (part instanceof TextRecordPart) {
            return ((TextRecordPart) part).getTextContent();
        }
        InputStream stream = ((BinaryRecordPart) part).getContentAsStream();
        try {
            return IOUtils.toString(stream, "UTF-8");
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    public void setStore(FetchDataStore store) {
        this.store = store;
    }

    public void setBwmetaPart(String bwmetaPart) {
        this.bwmetaPart = bwmetaPart;
    }
}
