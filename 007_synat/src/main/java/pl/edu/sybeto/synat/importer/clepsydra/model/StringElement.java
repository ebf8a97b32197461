/*
 * Element whose payload is a String, returned as passed to the constructor; id and tags are kept
 * by AbstractElement.
 */
package pl.edu.sybeto.synat.importer.clepsydra.model;

import java.util.Map;

public class StringElement extends AbstractElement<String> {

    private String dataString;

    public StringElement(String id, String dataString, Map<String, String> tags) {
        super(id, tags);
        this.dataString = dataString;
    }

    @Override
    public String getData() {
        return dataString;
    }

}
