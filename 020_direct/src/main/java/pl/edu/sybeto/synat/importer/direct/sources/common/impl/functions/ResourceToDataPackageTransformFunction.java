/*
 * Turns each resource into a new DataRequest for that resource, copies the original request's
 * parameters into it and passes it to the PackageDataExtractor, returning the feeder of responses
 * it builds. When the original request carries a token, only the resource given to the first apply
 * call receives it, so the order of apply calls decides which package resumes from that token.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.functions;

import com.google.common.base.Function;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.PackageDataExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PriorityFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequestWithToken;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Transforms resource to data response.
 */
public class ResourceToDataPackageTransformFunction implements Function<Resource, PriorityFeeder<DataResponse>> {

    private final DataRequest request;

    private final PackageDataExtractor dataExtractor;

    /**
     * Cleared on the first apply of a token request and never set again, so a new instance is
     * needed to hand the token out again.
     */
    private boolean first = true;

    public ResourceToDataPackageTransformFunction(DataRequest request, PackageDataExtractor dataExtractor) {
        this.request = request;
        this.dataExtractor = dataExtractor;
    }

    @Override
    public PriorityFeeder<DataResponse> apply(Resource source) {
        DataRequest packageRequest;
        if (request instanceof DataRequestWithToken && first) {
            first = false;
            packageRequest = new DataRequestWithToken(source,
                    ((DataRequestWithToken) request).getToken());
        } else {
            packageRequest = new DataRequest(source);
        }
        // Parameters are copied after the request is chosen, so both the token and the plain
        // variant get the same parameters.
        packageRequest.addAllParameters(request.getParameters());
        return dataExtractor.extractData(packageRequest);
    }

}
