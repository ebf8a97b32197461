package pl.edu.sybeto.synat.id.impl;

import java.util.UUID;

import pl.edu.sybeto.synat.id.DocumentIdGenerator;

/**
 * Identifiers made of the prefix, the object type, "." and a random UUID, e.g. with the prefix
 * "bwmeta1.": "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e".
 */
public class UUIDDocumentIdGenerator implements DocumentIdGenerator {

    private final String prefix;

    public UUIDDocumentIdGenerator(String prefix) {
        // Used as given: no separator is added between prefix and type, so it must end with its
        // own, e.g. "bwmeta1.".
        this.prefix = prefix;
    }

    @Override
    public String newId(String idType) {
        // The only separator added is the "." between type and UUID.
        return prefix + idType + "." + UUID.randomUUID();
    }
}
