package pl.edu.sybeto.synat.portal.services.search.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.synat.portal.services.search.parser.auxil.BooleanNode;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.Node;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.TermNode;

/**
 * Parser of the search phrase a user types, into a tree of at most two levels: the root joins
 * terms and groups of terms.
 * <p>
 * A term is {@code field<op>value} with no space around the operator (":" and "=" equality, "<>"
 * inequality, "<", "<=", ">", ">=" ranges; the first operator splits, so "A:1:2" has the value
 * "1:2"), or free text, which is matched against {@link #FIELDS_ALL}. Values and field names may
 * be quoted. "NOT" or a "-" attached to a term negates it; a detached "-" is ignored. Terms are
 * joined by AND (also "I" or nothing) and OR (also "LUB"); AND binds tighter, brackets group.
 * Free terms of the same operator joined by AND merge into one, in the place of the first.
 */
public class ICMParser implements ICMParserConstants {

	/** Field of the free text terms. */
	public static final String FIELDS_ALL = "fieldsAll";

	/**
	 * Term tokens take the SUBJECT kind of the constants.
	 */
	private static final int TERM = SUBJECT;

	private static final int OPEN = 19;

	private static final int CLOSE = 20;

	private static final String OPERATOR_CHARS = ":=<>";

	private final List<Token> tokens = new ArrayList<Token>();

	private int position;

	public ICMParser(InputStream stream, String encoding) {
		try {
			// An unknown encoding name is an IOException too, so it also ends as
			// IllegalStateException.
			tokenize(read(new InputStreamReader(stream, encoding)));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the query", e);
		}
	}

	/**
	 * @return the root of the query tree: a boolean node whose children are terms or boolean
	 *         nodes of terms
	 */
	public BooleanNode parseQuery() throws ParseException {
		// Only the EOF token is left when the query was blank or held nothing but detached "-".
		if (tokens.size() == 1) {
			throw new ParseException("Empty query");
		}
		Node node = parseOr();
		// This catches a surplus ")", as in "a) b".
		expect(EOF);
		BooleanNode root;
		if (node instanceof BooleanNode) {
			root = (BooleanNode) node;
		} else {
			root = new BooleanNode(BooleanNode.Predicate.AND);
			root.addChildren(node);
		}
		// the translators take two levels: deeper groups are dropped, one-term groups unwrapped
		root.trim(1, 2);
		return root;
	}

	private Node parseOr() throws ParseException {
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(parseAnd());
		while (peek().kind == OR) {
			position++;
			nodes.add(parseAnd());
		}
		return join(BooleanNode.Predicate.OR, nodes);
	}

	private Node parseAnd() throws ParseException {
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(parseUnit());
		while (true) {
			int kind = peek().kind;
			if (kind == AND) {
				position++;
				nodes.add(parseUnit());
			} else if (kind == TERM || kind == NOT || kind == UNARY_NOT || kind == OPEN) {
				nodes.add(parseUnit());
			} else {
				break;
			}
		}
		mergeFreeTerms(nodes);
		return join(BooleanNode.Predicate.AND, nodes);
	}

	private Node parseUnit() throws ParseException {
		Token token = next();
		switch (token.kind) {
		case OPEN:
			if (peek().kind == CLOSE) {
				throw new ParseException("Empty brackets at " + token.offset);
			}
			Node node = parseOr();
			expect(CLOSE);
			return node;
		case NOT:
		case UNARY_NOT:
			// A negation applies to one term only, so "NOT (a)" and "NOT NOT a" are rejected.
			Token term = next();
			if (term.kind != TERM) {
				throw unexpected(term);
			}
			return term.toTerm(true);
		case TERM:
			return token.toTerm(false);
		default:
			throw unexpected(token);
		}
	}

	private static Node join(BooleanNode.Predicate predicate, List<Node> nodes) {
		// A single node is returned as is, so no group holds only one child.
		if (nodes.size() == 1) {
			return nodes.get(0);
		}
		BooleanNode node = new BooleanNode(predicate);
		for (Node child : nodes) {
			node.addChildren(child);
		}
		return node;
	}

	/**
	 * Free terms of one operator join, in order, into a new term at the first one's place. For
	 * example, [a, x:1, b, -c] gives ["a b", x:1, NOT c]. Bracketed groups are never merged.
	 */
	private static void mergeFreeTerms(List<Node> nodes) {
		for (int i = 0; i < nodes.size(); i++) {
			if (!isFreeTerm(nodes.get(i))) {
				continue;
			}
			TermNode first = (TermNode) nodes.get(i);
			StringBuilder text = new StringBuilder(first.getObject());
			// Removing through the sublist iterator shrinks nodes itself, and the outer loop's
			// size check follows that.
			for (Iterator<Node> it = nodes.subList(i + 1, nodes.size()).iterator(); it.hasNext();) {
				Node other = it.next();
				if (isFreeTerm(other) && ((TermNode) other).getOperator() == first.getOperator()) {
					text.append(' ').append(((TermNode) other).getObject());
					it.remove();
				}
			}
			nodes.set(i, new TermNode(FIELDS_ALL, first.getOperator(), text.toString()));
		}
	}

	private static boolean isFreeTerm(Node node) {
		return node instanceof TermNode && FIELDS_ALL.equals(((TermNode) node).getSubject());
	}

	private Token peek() {
		return tokens.get(position);
	}

	/**
	 * This never moves past EOF, which is always the last token, so peek and next cannot run off
	 * the list.
	 */
	private Token next() {
		Token token = tokens.get(position);
		if (token.kind != EOF) {
			position++;
		}
		return token;
	}

	private void expect(int kind) throws ParseException {
		Token token = next();
		if (token.kind != kind) {
			throw unexpected(token);
		}
	}

	private static ParseException unexpected(Token token) {
		return new ParseException("Encountered " + (token.kind == EOF ? tokenImage[EOF] : "\"" + token.image + "\"")
				+ " at " + token.offset);
	}

	private static String read(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[1024];
		for (int n; (n = reader.read(buffer)) != -1;) {
			sb.append(buffer, 0, n);
		}
		return sb.toString();
	}

	private void tokenize(String query) {
		int i = 0;
		while (i < query.length()) {
			char c = query.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(' || c == ')') {
				tokens.add(new Token(c == '(' ? OPEN : CLOSE, String.valueOf(c), i));
				i++;
			} else {
				int start = i;
				// A chunk ends at whitespace or a bracket, except inside quotes, so title:"a (b)
				// c" is one chunk.
				while (i < query.length() && !Character.isWhitespace(query.charAt(i)) && query.charAt(i) != '('
						&& query.charAt(i) != ')') {
					if (query.charAt(i) == '"') {
						int end = query.indexOf('"', i + 1);
						if (end == -1) {
							// This is an Error, not a ParseException, and it is thrown while the
							// constructor runs.
							throw new TokenMgrError("Lexical error at " + i + ": unclosed quote");
						}
						i = end;
					}
					i++;
				}
				addChunk(query.substring(start, i), start);
			}
		}
		tokens.add(new Token(EOF, "", query.length()));
	}

	private void addChunk(String chunk, int offset) {
		if ("-".equals(chunk)) {
			return;
		}
		// Keywords are case-sensitive, so "and" is a term.
		if ("AND".equals(chunk) || "I".equals(chunk)) {
			tokens.add(new Token(AND, chunk, offset));
		} else if ("OR".equals(chunk) || "LUB".equals(chunk)) {
			tokens.add(new Token(OR, chunk, offset));
		} else if ("NOT".equals(chunk)) {
			tokens.add(new Token(NOT, chunk, offset));
		} else if (chunk.startsWith("-")) {
			tokens.add(new Token(UNARY_NOT, "-", offset));
			tokens.add(new Token(TERM, chunk.substring(1), offset + 1));
		} else {
			tokens.add(new Token(TERM, chunk, offset));
		}
	}

	/** A token; a term token is split into subject, operator and object when it is built. */
	private static class Token {

		private final int kind;

		private final String image;

		private final int offset;

		Token(int kind, String image, int offset) {
			this.kind = kind;
			this.image = image;
			this.offset = offset;
		}

		TermNode toTerm(boolean negated) {
			int at = operatorIndex(image);
			// The operator must follow at least one character. ":x" stays free text, as does "a:"
			// with its empty value.
			if (at > 0) {
				// Two characters are taken only for ">=", "<=" and "<>", so "a=>5" splits at "="
				// with the value ">5".
				String operator = image.substring(at, Math.min(at + 2, image.length()));
				if (!operator.equals(">=") && !operator.equals("<=") && !operator.equals("<>")) {
					operator = operator.substring(0, 1);
				}
				String value = image.substring(at + operator.length());
				if (!value.isEmpty()) {
					return new TermNode(image.substring(0, at), operator(operator, negated), value);
				}
			}
			return new TermNode(FIELDS_ALL, negated ? TermNode.Operator.NOT : TermNode.Operator.EQ, image);
		}

		/**
		 * Operator characters inside quotes do not count. An unclosed quote ends the search with
		 * none found.
		 */
		private static int operatorIndex(String text) {
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '"') {
					int end = text.indexOf('"', i + 1);
					i = end == -1 ? text.length() : end;
				} else if (OPERATOR_CHARS.indexOf(text.charAt(i)) != -1) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Negation turns a range into its complement, so "NOT a>=5" becomes LE. GE and LE are the
		 * strict comparisons, GEQ and LEQ the inclusive ones.
		 */
		private static TermNode.Operator operator(String image, boolean negated) {
			if (image.equals(">=")) {
				return negated ? TermNode.Operator.LE : TermNode.Operator.GEQ;
			} else if (image.equals("<=")) {
				return negated ? TermNode.Operator.GE : TermNode.Operator.LEQ;
			} else if (image.equals(">")) {
				return negated ? TermNode.Operator.LEQ : TermNode.Operator.GE;
			} else if (image.equals("<")) {
				return negated ? TermNode.Operator.GEQ : TermNode.Operator.LE;
			}
			boolean equality = !image.equals("<>");
			return equality != negated ? TermNode.Operator.EQ : TermNode.Operator.NOT;
		}
	}
}
