package pl.edu.sybeto.synat.importer.direct.sources.wiley;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.importer.direct.sources.common.PackageExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PackageFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PriorityFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.importer.core.datasource.ListSourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

/**
 * The elements of the Wiley packages under the folder "sourceDirectory" (each folder that holds zip
 * files is a package; the XML entries of the zips are read by the extractor of
 * {@link WileyPackageExtractorFactory}): each package's feeder is drained, first its own elements,
 * then the package level ones (journals, issues) it gathered.
 */
public class WileyDatasourceIteratorBuilder implements SourceIteratorBuilder<DataResponse> {

    private Predicate<Resource> resourcesPredicate;

    @Override
    public SourceIterator<DataResponse> build(ProcessContext ctx) {
        // A required parameter. When it is missing, Assert.notNull throws IllegalArgumentException
        // before any file is touched.
        String sourceDirectory = (String) ctx.getAuxParam("sourceDirectory");
        Assert.notNull(sourceDirectory, "sourceDirectory is null");
        WileyPackageExtractorFactory factory = new WileyPackageExtractorFactory();
        // The predicate is passed only when set, so otherwise the factory keeps its default.
        if (resourcesPredicate != null) {
            factory.setResourcesPredicate(resourcesPredicate);
        }
        PackageExtractor extractor = factory.create();
        PackageFeeder packages = extractor.createPackageFeeder(new DataRequest(new FileSystemResource(sourceDirectory)));
        // Every package is read in full before the iterator is returned, so all responses are held
        // in memory at once.
        final List<DataResponse> responses = new ArrayList<DataResponse>();
        // feed returns null once no package is left.
        for (PriorityFeeder<DataResponse> feeder = packages.feed(); feeder != null; feeder = packages.feed()) {
            // the primary feeder (the package's entries), then the secondary (the package level entries)
            for (int i = 0; i < 2; i++) {
                // Called before each drain, twice per package: first for the package's own
                // entries, then for the package level ones.
                feeder.next();
                for (DataResponse response = feeder.feed(); response != null; response = feeder.feed()) {
                    responses.add(response);
                }
            }
        }
        return new ListSourceIterator<DataResponse>(responses);
    }

    /**
     * The zip files read: those the predicate accepts (default: the readable ones).
     */
    public void setResourcesPredicate(Predicate<Resource> resourcesPredicate) {
        this.resourcesPredicate = resourcesPredicate;
    }

    @Override
    public IdExtractor<DataResponse> getIdExtractor() {
        return new IdExtractor<DataResponse>() {
            @Override
            public String getId(DataResponse element) {
                // The bwmeta element id, the same id the documents built from these responses get.
                return element.getyElement().getId();
            }
        };
    }
}
