/*
 * Builds an AdvancedSearchRequest from a query tree at most two levels deep. Each child of the
 * root becomes one numbered field condition. A nested BooleanNode contributes its first term as
 * that field, and its other terms become sub-conditions joined by the nested predicate. Term
 * operators are mapped to short codes through a fixed table, and the root predicate becomes the
 * operator between fields.
 */
package pl.edu.sybeto.synat.portal.ui.search.parser.auxil.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import pl.edu.sybeto.synat.portal.ui.search.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.ui.search.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.ui.search.parser.auxil.BooleanNode;
import pl.edu.sybeto.synat.portal.ui.search.parser.auxil.Node;
import pl.edu.sybeto.synat.portal.ui.search.parser.auxil.QueryTranslator;
import pl.edu.sybeto.synat.portal.ui.search.parser.auxil.TermNode;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;

public class AdvancedQueryTranslator implements QueryTranslator {
	/**
	 * Maps term operator names to condition codes. GE and GEQ share one code, as do LE and LEQ,
	 * and any other name maps to null.
	 */
	private Map<String,String> hm= new HashMap<String,String>();
	{
		hm.put("EQ","eq");hm.put("GE", "ge");hm.put("GEQ","ge");hm.put("LEQ","le");
		hm.put("LE", "le");hm.put("NOT","neq");
	}
	
	public AdvancedSearchRequest toSearchRequest(String schemeName,BooleanNode bn) {
		AdvancedSearchRequest searchRequest = new AdvancedSearchRequest();
		searchRequest.setSubFields(new LinkedHashMap<>());
		searchRequest.setSubOperators(new HashMap<String,String>());
		searchRequest.setSearchScheme(schemeName);
		searchRequest.setExpressionsOperator(translateOperator(bn.getPredicate().toString()));
		// Field ids count 1, 2, 3 across the root's children. Sub-condition numbers start at 101
		// and keep counting across all nested nodes, so AND[a, OR[b, c]] gives fields "1"=a and
		// "2"=b with sub-operator OR, plus sub-condition "101:2"=c.
		int id=1; int subid=101;
		for(Node el: bn.getChildrensOriginal()) {
			if(el instanceof BooleanNode) {
				Iterator<Node> it = ((BooleanNode)el).getChildrensOriginal().iterator();
				// A nested node must hold at least one child, and only TermNodes. Otherwise next()
				// or the cast throws.
				TermNode inn = (TermNode) it.next();
				String expressionId=(id)+""; id++;
				String parentExpressionId=expressionId;
				String expressionName=translatePredicate(inn.getOperator().toString());
				String expressionValue=inn.getObject();
				String fieldName=inn.getSubject();
				searchRequest.addField(expressionId,new AdvancedFieldCondition(fieldName,expressionValue,expressionName));
				searchRequest.getSubFields().put(expressionId, new LinkedList<FieldCondition>()); 
				AdvancedFieldCondition afc = searchRequest.getFieldsHierarchy().get(parentExpressionId);
				String subop = translateOperator(((BooleanNode)el).getPredicate().toString());
				afc.setSubOperator(subop);
				while(it.hasNext()) {
					inn = (TermNode) it.next();
					String subexpressionId=subid+":"+parentExpressionId;subid++;
					expressionName=translatePredicate(inn.getOperator().toString());
					expressionValue=inn.getObject();
					fieldName=inn.getSubject();
					searchRequest.getFieldsHierarchy().get(parentExpressionId).getSubConditions().put(subexpressionId, new FieldCondition(fieldName, expressionValue, expressionName));
				}
			}
			else {
				TermNode elt = (TermNode) el;
				String expressionId=(id)+""; id++;
				String expressionName=translatePredicate(elt.getOperator().toString());
				String expressionValue=elt.getObject();
				String fieldName=elt.getSubject();
				searchRequest.addField(expressionId,new AdvancedFieldCondition(fieldName,expressionValue,expressionName));
				searchRequest.getSubFields().put(expressionId,new LinkedList<FieldCondition>()); 
			}

		}
		return searchRequest;
	}
	private String translateOperator(String string) {
		return string.toUpperCase();
	}
	private String translatePredicate(String string) {
		return hm.get(string);
	}
}
