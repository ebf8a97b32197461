package pl.edu.sybeto.synat.importer.direct.sources.common.model;

import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * Response with token which was associated with {@link DataRequestWithToken}
 * 
 */
public class DataResponseWithToken extends DataResponse {

    private static final long serialVersionUID = -4755616713704862539L;
    private final Object      token;

    public DataResponseWithToken(DataResponse response, Object token) {
        // The comparator is shared rather than copied, so the new response ranks the same way as
        // the source.
        super(response.getyElement(), response.qualityComparator);
        // Contents are copied one by one because getContents returns a copy and the field is
        // private.
        for (Map.Entry<String, Resource> resource : response.getContents().entrySet()) {
            this.addContent(resource.getKey(), resource.getValue());
        }
        // The token is set after the contents are copied and is independent of them.
        this.token = token;
    }

    /**
     * @return resource token associated with this response
     */
    public Object getToken() {
        return token;
    }

}
