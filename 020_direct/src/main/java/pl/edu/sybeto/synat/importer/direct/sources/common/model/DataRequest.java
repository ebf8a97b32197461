package pl.edu.sybeto.synat.importer.direct.sources.common.model;

import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * General object which contains information about request for data from a source
 * 
 */
public class DataRequest implements Serializable {

    private static final long serialVersionUID = 2305149727029804527L;

    /** resource from which data will be requested */
    private final Resource source;

    /** parameters of a request */
    private Map<String, Object> parameters     = new HashMap<String, Object>();

    /**
     * Constructs request for a resource provided
     * 
     * @param source
     *            data resource
     */
    public DataRequest(Resource source) {
        this.source = source;
    }

    /**
     * Adds parameter to the request
     * 
     * @param key
     *            name of the parameter
     * @param value
     *            value of the parameter
     */
    public void addParameter(String key, Object value) {
        // A duplicate key replaces the earlier value.
        parameters.put(key, value);
    }

    /**
     * @see {@link DataRequest#addParameter(String, Object)}
     * @param parameters
     */
    public void addAllParameters(Map<String, Object> parameters) {
        // Later entries overwrite existing keys with the same name.
        this.parameters.putAll(parameters);
    }

    /**
     * @see {@link DataRequest#addAllParameters(Map)}
     * @param entrySet
     *            elements to add
     */
    public void addAllParameters(Iterable<Map.Entry<String, Object>> entrySet) {
        // Entries are applied in iteration order, so on duplicate keys the last one wins.
        for (Map.Entry<String, Object> entry : entrySet) {
            this.parameters.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @return parameters of a request
     */
    public Map<String, Object> getParameters() {
        // Returns a copy, so changes to the returned map do not reach the request; add parameters
        // through the add methods instead.
        return Maps.newHashMap(parameters);
    }

    /**
     * @return location of a resource from which data will be read
     */
    public Resource getSource() {
        return source;
    }

}
