package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.List;

import org.apache.commons.pool2.ObjectPool;
import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.coansys.transformers.PublicationAnalysisService;
import pl.edu.sybeto.coansys.transformers.PublicationData;

/**
 * Spring Batch writer that stores each chunk of publication data with one
 * PublicationAnalysisService borrowed from a pool. The service is returned in a finally block, so
 * it goes back to the pool even when storing fails.
 */
public class HBaseWriter implements ItemWriter<PublicationData> {

    private ObjectPool<PublicationAnalysisService> publicationAnalysisServicePool;

    public HBaseWriter(ObjectPool<PublicationAnalysisService> publicationAnalysisServicePool) {
        this.publicationAnalysisServicePool = publicationAnalysisServicePool;
    }

    @Override
    public void write(List<? extends PublicationData> items) throws Exception {
        PublicationAnalysisService publicationAnalysisService = publicationAnalysisServicePool.borrowObject();
        try {
            // The whole chunk is stored in one call. A failure propagates to the step after the
            // service is returned.
            publicationAnalysisService.storePublications(items);
        } finally {
            publicationAnalysisServicePool.returnObject(publicationAnalysisService);
        }

    }

}
