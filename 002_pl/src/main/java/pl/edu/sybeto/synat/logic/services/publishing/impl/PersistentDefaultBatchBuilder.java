package pl.edu.sybeto.synat.logic.services.publishing.impl;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;

/**
 * Batch builder that keeps the operations it has executed (they stay readable, e.g. by whoever
 * received the batch; a next execute sends them again).
 */
public class PersistentDefaultBatchBuilder extends DefaultBatchBuilder {

	public PersistentDefaultBatchBuilder(StatelessStore store) {
		super(store);
	}

	/**
	 * Empty, so executed operations stay in this builder and a next execute sends them again.
	 */
	@Override
	protected void clean() {
	}
}
