package pl.edu.sybeto.synat.importer.clepsydra.model;

import java.util.Map;

/**
 * Interface for Clepsydra Element object. <br/>
 * Element is the encoded object returned from Clepsydra. Element may be arbitrary data provided
 * by source of information.
 */
public interface Element<T> {

    /**
     * Identifier of the element as fetched from the source system.
     */
    public String getId();

    public String getTag(String tagName);

    public Map<String, String> getTags();

    /**
     * Payload of the element, whose type is fixed by the implementation.
     */
    public T getData();


}
