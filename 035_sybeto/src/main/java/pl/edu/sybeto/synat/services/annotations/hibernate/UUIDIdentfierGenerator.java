package pl.edu.sybeto.synat.services.annotations.hibernate;

import java.util.UUID;

/**
 * Generates random UUID identifiers for stored objects.
 */
public class UUIDIdentfierGenerator {

    /**
     * The object is ignored; every call returns a new random UUID string.
     */
    public String generate(Object object) {
        return UUID.randomUUID().toString();
    }
}
