/*
 * Static helper that wraps the store in a DefaultStoreClient and pairs it with a new
 * DocumentFactory; the private constructor keeps it from being instantiated.
 */
package pl.edu.sybeto.synat.logic.document.repository;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;

/**
 * Builds a document repository over a store.
 */
public final class DefaultDocumentRepositoryBuilder {

	private DefaultDocumentRepositoryBuilder() {
	}

	public static DocumentRepository buildRepository(StatelessStore store) {
		return new DocumentRepository(new DefaultStoreClient(store), new DocumentFactory());
	}
}
