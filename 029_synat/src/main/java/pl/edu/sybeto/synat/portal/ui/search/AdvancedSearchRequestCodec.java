/*
 * Turns an advanced search request into one string and back. Encoding flattens the request into an
 * ordered string map. Each condition is written as its own small map, encoded to a string with
 * MapUrlAdvancedCodec and stored as a value, and the outer map is encoded the same way and then
 * URL-encoded. Decoding reverses only the map layers: it rebuilds the request from the top-level
 * keys and then adds properties, conditions and nested conditions by key prefix.
 */
package pl.edu.sybeto.synat.portal.ui.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.ui.search.ISearchRequestCodec;
import pl.edu.sybeto.synat.ui.search.SearchRequest;

/**
 * Codec of the advanced search request through {@link MapUrlAdvancedCodec}: scheme, order,
 * operator, properties ("p." key) and conditions ("c." id, nested ones "s." id with their parent),
 * each condition itself a map. The encoded form is URL-encoded; the callers decode the parameter
 * before {@link #decodeRequest(String)}.
 */
public class AdvancedSearchRequestCodec implements ISearchRequestCodec {

	@Override
	public String encodeRequest(SearchRequest searchRequest) {
		// Only AdvancedSearchRequest instances can be encoded; any other SearchRequest fails the
		// cast with ClassCastException.
		AdvancedSearchRequest request = (AdvancedSearchRequest) searchRequest;
		// Insertion order is kept, so each condition's "c." entry is written before its "s."
		// entries.
		Map<String, String> data = new LinkedHashMap<String, String>();
		put(data, "scheme", request.getSearchScheme());
		put(data, "order", request.getOrderField());
		// Always written, unlike the null-skipped fields.
		put(data, "asc", String.valueOf(request.isOrderAscending()));
		put(data, "op", request.getExpressionsOperator());
		for (Map.Entry<String, String> property : request.getProperties().entrySet()) {
			put(data, "p." + property.getKey(), property.getValue());
		}
		for (Map.Entry<String, AdvancedFieldCondition> entry : request.getFieldsHierarchy().entrySet()) {
			AdvancedFieldCondition condition = entry.getValue();
			Map<String, String> c = condition(condition);
			put(c, "t", condition.getType().name());
			put(c, "so", condition.getSubOperator());
			data.put("c." + entry.getKey(), MapUrlAdvancedCodec.encode(c));
			for (Map.Entry<String, FieldCondition> sub : condition.getSubConditions().entrySet()) {
				Map<String, String> s = condition(sub.getValue());
				// Links the nested condition to the id of its top-level condition, which is how
				// decoding finds where to attach it.
				s.put("parent", entry.getKey());
				data.put("s." + sub.getKey(), MapUrlAdvancedCodec.encode(s));
			}
		}
		try {
			return URLEncoder.encode(MapUrlAdvancedCodec.encode(data), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public SearchRequest decodeRequest(String encodedRequest) {
		Map<String, String> data = MapUrlAdvancedCodec.decode(encodedRequest);
		// Missing keys come back as null; a missing "asc" parses as false, so the order is
		// descending.
		AdvancedSearchRequest request = new AdvancedSearchRequest.Builder().scheme(data.get("scheme")).orderBy(data.get("order"))
				.orderAscending(Boolean.parseBoolean(data.get("asc"))).operator(data.get("op")).build();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			String key = entry.getKey();
			// The two-character prefix is cut off; e.g. "p.cP" sets the property "cP".
			if (key.startsWith("p.")) {
				request.setProperty(key.substring(2), entry.getValue());
			} else if (key.startsWith("c.")) {
				Map<String, String> c = MapUrlAdvancedCodec.decode(entry.getValue());
				// Every "c." entry needs a "t" value, which encoding always writes, since
				// Enum.valueOf rejects null.
				AdvancedFieldCondition condition = new AdvancedFieldCondition(c.get("f"), c.get("v"), c.get("o"),
						AdvancedFieldConditionType.valueOf(c.get("t")));
				condition.setSubOperator(c.get("so"));
				request.addField(key.substring(2), condition);
			} else if (key.startsWith("s.")) {
				Map<String, String> s = MapUrlAdvancedCodec.decode(entry.getValue());
				// The parent must already be in the fields hierarchy, so its "c." entry has to be
				// handled before this "s." entry.
				request.getFieldsHierarchy().get(s.get("parent")).getSubConditions().put(key.substring(2),
						new FieldCondition(s.get("f"), s.get("v"), s.get("o")));
			}
		}
		return request;
	}

	/**
	 * Field, operator and value, the parts shared by top-level and nested conditions; null parts
	 * are left out.
	 */
	private static Map<String, String> condition(FieldCondition condition) {
		Map<String, String> c = new LinkedHashMap<String, String>();
		put(c, "f", condition.getFieldName());
		put(c, "o", condition.getOperator());
		put(c, "v", condition.getValue());
		return c;
	}

	/**
	 * Skipping nulls keeps absent values out of the encoded form, and decoding reads them back as
	 * null.
	 */
	private static void put(Map<String, String> data, String key, String value) {
		if (value != null) {
			data.put(key, value);
		}
	}
}
