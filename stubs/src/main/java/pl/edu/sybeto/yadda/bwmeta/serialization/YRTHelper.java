/* Stand-in for the bwmeta Y-model library (repository edition) of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.yadda.bwmeta.serialization;

import pl.edu.sybeto.model.bwmeta.y.*;

import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

import pl.edu.sybeto.model.bwmeta.y.YRichText;

public final class YRTHelper {

	private YRTHelper() {
	}

	/** The rich text as an XML fragment, its top-level parts joined by the separator. */
	public static String toXmlFragment(YRichText richText, String separator) {
		StringBuilder sb = new StringBuilder();
		for (YRichText.Part p : richText.toParts()) {
			if (sb.length() > 0 && separator != null) {
				sb.append(separator);
			}
			append(sb, p, null);
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, YRichText.Part part, String parentNs) {
		if (part instanceof YRichText.Leaf) {
			sb.append(StringEscapeUtils.escapeXml(((YRichText.Leaf) part).getText()));
			return;
		}
		YRichText.Node n = (YRichText.Node) part;
		sb.append('<').append(n.getTag());
		if (n.getNS() != null && !n.getNS().equals(parentNs)) {
			sb.append(" xmlns=\"").append(StringEscapeUtils.escapeXml(n.getNS())).append('"');
		}
		for (Map.Entry<String, String> a : n.getAttributes().entrySet()) {
			sb.append(' ').append(a.getKey()).append("=\"").append(StringEscapeUtils.escapeXml(a.getValue())).append('"');
		}
		sb.append('>');
		for (YRichText.Part p : n.getParts()) {
			append(sb, p, n.getNS());
		}
		sb.append("</").append(n.getTag()).append('>');
	}
}
