/*
 * Each call returns a new random UUID in its standard 36-character text form.
 */
package pl.edu.sybeto.synat.tools.id;

import java.util.UUID;

/**
 * Generates random UUIDs.
 */
public class UUIDGenerator implements IdentifierGenerator {

	@Override
	public String generate() {
		return UUID.randomUUID().toString();
	}
}
