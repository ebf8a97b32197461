package pl.edu.sybeto.synat.content.regexp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of the parse tree of a {@link RegexpParser}: the rule that matched (its name and the type
 * of its alternative), the text it matched and the nodes of the rules it refers to.
 */
public class Node {

	private final String name;
	private final String type;
	private final String value;
	/**
	 * Fields are kept in match order; one name may occur many times, since each list item becomes
	 * its own field.
	 */
	private final List<Node> fields = new ArrayList<Node>();

	public Node(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/** The type of the rule's alternative that matched; null for an untyped one. */
	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Package-private: only the parser adds fields, and callers get them read-only.
	 */
	void addField(Node field) {
		fields.add(field);
	}

	public List<Node> getFields() {
		return Collections.unmodifiableList(fields);
	}

	/**
	 * Every field of the name, in order; the list is empty when none match.
	 */
	public List<Node> getFields(String fieldName) {
		List<Node> result = new ArrayList<Node>();
		for (Node field : fields) {
			if (field.name.equals(fieldName)) {
				result.add(field);
			}
		}
		return result;
	}

	/** @return the first field of the name, or null */
	public Node getFirstField(String fieldName) {
		for (Node field : fields) {
			if (field.name.equals(fieldName)) {
				return field;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// E.g. rule "num" of type "int" matching "42" prints "num[int]=42"; a node "pair=1,2" with
		// two fields prints "pair=1,2[num=1, num=2]".
		return name + (type == null ? "" : "[" + type + "]") + "=" + value + (fields.isEmpty() ? "" : fields.toString());
	}
}
