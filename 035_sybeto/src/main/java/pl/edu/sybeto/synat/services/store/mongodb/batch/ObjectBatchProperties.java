/*
 * Base for whole-object operations that carry no part or data. getPartPath and getData return
 * null, and addPartsPath and setData throw UnsupportedOperationException.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

public abstract class ObjectBatchProperties<T> extends AbstractBatchProperties<T> {

	protected ObjectBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public String getPartPath() {
		return null;
	}

	@Override
	public void addPartsPath(String[] partsPath) {
		throw new UnsupportedOperationException("This operation is not supported");
	}

	@Override
	public T getData() {
		return null;
	}

	@Override
	public void setData(T t) {
		throw new UnsupportedOperationException("This operation is not supported");
	}

}
