/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Text with markup: a list of parts, each a plain text leaf or an XML node holding more parts. */
public class YRichText implements java.io.Serializable {

	public abstract static class Part implements java.io.Serializable {

		public abstract String toText();
	}

	public static class Leaf extends Part {

		private final String text;

		public Leaf(String text) {
			this.text = text == null ? "" : text;
		}

		public String getText() {
			return text;
		}

		@Override
		public String toText() {
			return text;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Leaf && text.equals(((Leaf) o).text);
		}

		@Override
		public int hashCode() {
			return text.hashCode();
		}
	}

	public static class Node extends Part {

		private final String ns;
		private final String tag;
		private final Map<String, String> attributes = new LinkedHashMap<String, String>();
		private final List<Part> parts = new ArrayList<Part>();

		public Node(String ns, String tag) {
			this.ns = ns;
			this.tag = tag;
		}

		public String getNS() {
			return ns;
		}

		public String getTag() {
			return tag;
		}

		public Map<String, String> getAttributes() {
			return attributes;
		}

		public List<Part> getParts() {
			return parts;
		}

		public Node addPart(Part part) {
			parts.add(part);
			return this;
		}

		@Override
		public String toText() {
			StringBuilder sb = new StringBuilder();
			for (Part p : parts) {
				sb.append(p.toText());
			}
			return sb.toString();
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Node)) {
				return false;
			}
			Node n = (Node) o;
			return eq(ns, n.ns) && eq(tag, n.tag) && attributes.equals(n.attributes) && parts.equals(n.parts);
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[] { ns, tag, attributes, parts });
		}
	}

	private final List<Part> parts;

	public YRichText() {
		this.parts = new ArrayList<Part>();
	}

	public YRichText(String text) {
		this();
		if (text != null && !text.isEmpty()) {
			parts.add(new Leaf(text));
		}
	}

	public YRichText(List<Part> parts) {
		this.parts = new ArrayList<Part>(parts);
	}

	public List<Part> toParts() {
		return parts;
	}

	public String toText() {
		StringBuilder sb = new StringBuilder();
		for (Part p : parts) {
			sb.append(p.toText());
		}
		return sb.toString();
	}

	public boolean isEmpty() {
		return toText().isEmpty() && !hasNodes();
	}

	private boolean hasNodes() {
		for (Part p : parts) {
			if (p instanceof Node) {
				return true;
			}
		}
		return false;
	}

	static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof YRichText && parts.equals(((YRichText) o).parts);
	}

	@Override
	public int hashCode() {
		return parts.hashCode();
	}

	@Override
	public String toString() {
		return toText();
	}
}
