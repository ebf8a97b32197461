package pl.edu.sybeto.synat.importer.direct.sources.common.model;

import org.springframework.core.io.Resource;

/**
 * Intents to be initiating object for {@link DataResponseWithToken}. Contains specific token of a source
 * 
 */
public class DataRequestWithToken extends DataRequest {

    private static final long serialVersionUID = -4539022938390951944L;

    /**
     * The token is opaque here; it is handed back unchanged through getToken.
     */
    private final Object      token;

    public DataRequestWithToken(Resource source, Object token) {
        super(source);
        // Token may be any object, including null.
        this.token = token;
    }

    /**
     * @return token provided for a request
     */
    public Object getToken() {
        return token;
    }

}
