package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Feeds one PriorityFeeder per package resource, and exposes which resource is being processed.
 */
public interface PackageFeeder extends pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<PriorityFeeder<DataResponse>> {

    /**
     * @return resource currently processed (or null if no current item)
     */
    Resource getCurrentResource();
}
