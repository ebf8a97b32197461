// Stand-in for OAICat, which no registry serves: builds OAI-PMH headers and records of native items
// through the crosswalks it is given (metadata prefix -> Crosswalk).
package ORG.oclc.oai.server.catalog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;

import ORG.oclc.oai.server.crosswalk.Crosswalk;
import ORG.oclc.oai.server.verb.CannotDisseminateFormatException;
import ORG.oclc.oai.server.verb.NoMetadataFormatsException;

public abstract class RecordFactory {

	private final Map<String, Crosswalk> crosswalks = new LinkedHashMap<String, Crosswalk>();

	public RecordFactory(HashMap crosswalkMap) {
		if (crosswalkMap != null) {
			for (Object e : crosswalkMap.entrySet()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
				crosswalks.put((String) entry.getKey(), (Crosswalk) entry.getValue());
			}
		}
	}

	public abstract String fromOAIIdentifier(String identifier);

	public abstract String quickCreate(Object nativeItem, String schemaLocation, String metadataPrefix)
			throws IllegalArgumentException, CannotDisseminateFormatException;

	public abstract String getOAIIdentifier(Object nativeItem);

	public abstract String getDatestamp(Object nativeItem);

	public abstract Iterator getSetSpecs(Object nativeItem) throws IllegalArgumentException;

	public abstract Iterator getAbouts(Object nativeItem);

	public abstract boolean isDeleted(Object nativeItem);

	/** Schema location -> metadata prefix of every crosswalk. */
	public Map<String, String> getCrosswalks() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Crosswalk> e : crosswalks.entrySet()) {
			map.put(e.getValue().getSchemaLocation(), e.getKey());
		}
		return map;
	}

	public Vector<String> getSchemaLocations(Object nativeItem) throws NoMetadataFormatsException {
		Vector<String> result = new Vector<String>();
		for (Crosswalk crosswalk : crosswalks.values()) {
			if (crosswalk.isAvailableFor(nativeItem)) {
				result.add(crosswalk.getSchemaLocation());
			}
		}
		if (result.isEmpty()) {
			throw new NoMetadataFormatsException();
		}
		return result;
	}

	/** The header XML and the OAI identifier of the item. */
	public String[] createHeader(Object nativeItem) {
		String identifier = getOAIIdentifier(nativeItem);
		StringBuilder sb = new StringBuilder("<header");
		if (isDeleted(nativeItem)) {
			sb.append(" status=\"deleted\"");
		}
		sb.append("><identifier>").append(xml(identifier)).append("</identifier><datestamp>")
				.append(xml(getDatestamp(nativeItem))).append("</datestamp>");
		Iterator<?> specs = getSetSpecs(nativeItem);
		while (specs != null && specs.hasNext()) {
			sb.append("<setSpec>").append(xml(String.valueOf(specs.next()))).append("</setSpec>");
		}
		return new String[] { sb.append("</header>").toString(), identifier };
	}

	public String create(Object nativeItem, String schemaLocation, String metadataPrefix)
			throws IllegalArgumentException, CannotDisseminateFormatException {
		String quick = quickCreate(nativeItem, schemaLocation, metadataPrefix);
		if (quick != null) {
			return quick;
		}
		StringBuilder sb = new StringBuilder("<record>").append(createHeader(nativeItem)[0]);
		if (!isDeleted(nativeItem)) {
			Crosswalk crosswalk = crosswalks.get(metadataPrefix);
			if (crosswalk == null || !crosswalk.isAvailableFor(nativeItem)) {
				throw new CannotDisseminateFormatException(metadataPrefix);
			}
			sb.append("<metadata>").append(crosswalk.createMetadata(nativeItem)).append("</metadata>");
		}
		Iterator<?> abouts = getAbouts(nativeItem);
		while (abouts != null && abouts.hasNext()) {
			sb.append("<about>").append(abouts.next()).append("</about>");
		}
		return sb.append("</record>").toString();
	}

	private static String xml(String s) {
		return s == null ? "" : StringEscapeUtils.escapeXml(s);
	}
}
