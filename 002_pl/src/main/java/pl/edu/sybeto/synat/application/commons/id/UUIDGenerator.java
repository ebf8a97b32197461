/*
 * Each call returns a new random UUID in its 36-character hyphenated text form.
 */
package pl.edu.sybeto.synat.application.commons.id;

import java.util.UUID;

/**
 * Identifiers that are random UUIDs.
 */
public class UUIDGenerator implements IdentifierGenerator {

    @Override
    public String generate() {
        return UUID.randomUUID().toString();
    }
}
