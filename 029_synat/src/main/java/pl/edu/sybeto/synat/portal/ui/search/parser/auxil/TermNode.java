package pl.edu.sybeto.synat.portal.ui.search.parser.auxil;

/**
 * Leaf of a query tree: a subject (field name), a relational operator and an object (value).
 */
public class TermNode extends Node {

	/** Relational operators; the names are the ones the translator maps to request operators. */
	public static enum Operator {
		EQ, NOT, GE, GEQ, LE, LEQ
	}

	private final String subject;

	private final Operator operator;

	private final String object;

	/**
	 * All fields are final and set only here, so a term never changes after creation.
	 */
	public TermNode(String subject, Operator operator, String object) {
		this.subject = subject;
		this.operator = operator;
		this.object = object;
	}

	public String getSubject() {
		return subject;
	}

	public Operator getOperator() {
		return operator;
	}

	public String getObject() {
		return object;
	}

	/**
	 * A new node with the same fields is a full copy, as strings and enum constants are immutable.
	 */
	@Override
	public Object clone() {
		return new TermNode(subject, operator, object);
	}

	/** A term has no children to trim. */
	@Override
	public void trim(int start, int end) {
	}

	@Override
	public String toString() {
		// For example "title EQ abc".
		return subject + " " + operator + " " + object;
	}
}
