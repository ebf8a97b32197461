package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;

/**
 * A change of record parts. A part is kept in the record document under "__part_" + path (its
 * content), "__tag_" + path (its tags) and "__timestamp_" + path, with the dots of the path
 * replaced.
 */
public abstract class PartBatchProperties<T> extends AbstractBatchProperties<T> {

	protected T data;

	/**
	 * Kept in the order added. Only part removal uses all of them; other changes use the first.
	 */
	protected final List<String> partsPath = new ArrayList<String>();

	protected PartBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	protected PartBatchProperties(String objectId, Integer version, T data) {
		super(objectId, version);
		this.data = data;
	}

	/**
	 * MongoDB reads a dot in a field name as a step into a subdocument, so "a.b" would turn into a
	 * nested field.
	 */
	public static String replaceDots(String path) {
		return path.replace(".", BatchConstants.dotReplacement);
	}

	@Override
	public String getPartPath() {
		// Null until a path is added.
		return partsPath.isEmpty() ? null : partsPath.get(0);
	}

	@Override
	public void addPartsPath(String[] paths) {
		partsPath.addAll(Arrays.asList(paths));
	}

	@Override
	public T getData() {
		return data;
	}

	@Override
	public void setData(T data) {
		this.data = data;
	}

	/**
	 * The command setting the tags and, when given, the content of the part.
	 */
	protected Map<String, Object> updateParts(String command, List<String> tags, Object content) {
		String path = replaceDots(getPartPath());
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		// Without content only the tags are set, and the stored content stays.
		if (content != null) {
			fields.put(BatchConstants.partPrefix + path, content);
		}
		// Copied, so later changes to the caller's list leave the statement as built.
		fields.put(BatchConstants.tagPrefix + path, new ArrayList<String>(tags));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put(command, fields);
		// The version increase is added beside the command as its own operators.
		if (increaseVersion) {
			result.putAll(increaseVersion());
		}
		return result;
	}
}
