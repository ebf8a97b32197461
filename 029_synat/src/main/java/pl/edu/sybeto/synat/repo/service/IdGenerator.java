package pl.edu.sybeto.synat.repo.service;

import java.util.UUID;

/**
 * Generates identifiers of new repository objects: "bwmeta1.", the object type, "." and a random
 * UUID, e.g. "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e".
 */
public class IdGenerator {

	public String newId(String idType) {
		// Random, so two calls with the same type give different ids.
		return "bwmeta1." + idType + "." + UUID.randomUUID();
	}
}
