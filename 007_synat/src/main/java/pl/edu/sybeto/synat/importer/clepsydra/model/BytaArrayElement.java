/*
 * Element whose payload is a byte array, held and returned by reference exactly as passed in; id
 * and tags are kept by AbstractElement.
 */
package pl.edu.sybeto.synat.importer.clepsydra.model;

import java.util.Map;

/**
 * Implementation, where data are stored as byte array.
 */
public class BytaArrayElement extends AbstractElement<byte[]>{

    private byte[] dataInputStream;

    public BytaArrayElement(String id, byte[] dataInputStream, Map<String, String> tags) {
        super(id, tags);
        this.dataInputStream = dataInputStream;
    }

    @Override
    public byte[] getData() {
        return dataInputStream;
    }

}
