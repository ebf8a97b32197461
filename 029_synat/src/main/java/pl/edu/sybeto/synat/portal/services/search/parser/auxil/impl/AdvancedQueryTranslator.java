package pl.edu.sybeto.synat.portal.services.search.parser.auxil.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.BooleanNode;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.Node;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.QueryTranslator;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.TermNode;

/**
 * translator from boolean query to search request
 */
public class AdvancedQueryTranslator implements QueryTranslator {
    /**
     * Maps operator names to request predicate names; strict and inclusive bounds both become "ge"
     * or "le", and names not listed give null.
     */
    private Map<String, String> hm = new HashMap<>();

    {
        hm.put("EQ", "eq");
        hm.put("GE", "ge");
        hm.put("GEQ", "ge");
        hm.put("LEQ", "le");
        hm.put("LE", "le");
        hm.put("NOT", "neq");
    };

    /**
     * Expects a tree at most two levels deep: the root's children are terms or boolean nodes whose
     * children are all terms.
     */
    public AdvancedSearchRequest toSearchRequest(String schemeName, BooleanNode bn) {
        // root properities, depth two
        // children limited to TermNode and BooleanNode (with TermNode)                
        AdvancedSearchRequest searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme(schemeName);
        // With a single child the root predicate joins nothing, so AND is used.
        if (bn.getChildrensOriginal().size() == 1) {
            searchRequest.setExpressionsOperator("AND"); 
        } else {
            searchRequest.setExpressionsOperator(translateOperator(bn.getPredicate().toString()));
        }
        // Top-level ids are "1", "2", ...; sub-ids are "<counter>:<parent id>" with one counter
        // shared by all groups, e.g. "101:1", "102:1", then "103:2".
        int id = 1;
        int subid = 101;
        for (Node el: bn.getChildrensOriginal()) {
            if (el instanceof BooleanNode) {
                Iterator<Node> it = ((BooleanNode) el).getChildrensOriginal().iterator();
                // A nested group needs at least one term: its first term becomes the parent
                // condition and the group's predicate its sub-operator.
                TermNode inn = (TermNode) it.next();
                String expressionId = (id++)+"";
                String parentExpressionId = expressionId;
                String expressionName = translatePredicate(inn.getOperator().toString());
                String expressionValue = inn.getObject();
                String fieldName = inn.getSubject();
                searchRequest.addField(expressionId, new AdvancedFieldCondition(fieldName,expressionValue,expressionName));
                // Looked up again by the id it was just added under, to set the sub-operator.
                AdvancedFieldCondition afc = (AdvancedFieldCondition) searchRequest.getFieldsHierarchy().get(parentExpressionId);
                String subop = translateOperator(((BooleanNode) el).getPredicate().toString());
                afc.setSubOperator(subop);
                // Remaining terms of the group become sub-conditions of that parent.
                while (it.hasNext()) {
                    inn = (TermNode) it.next();
                    String subexpressionId = (subid++)+":"+parentExpressionId;
                    expressionName = translatePredicate(inn.getOperator().toString());
                    expressionValue = inn.getObject();
                    fieldName = inn.getSubject();
                    ((AdvancedFieldCondition) searchRequest.getFieldsHierarchy().get(parentExpressionId)).getSubConditions().put(subexpressionId,new FieldCondition(fieldName, expressionValue,expressionName));
                }
                
            } else {
                TermNode elt = ((TermNode) el);
                String expressionId = (id++)+"";
                String expressionName = translatePredicate(elt.getOperator().toString());
                String expressionValue = elt.getObject();
                String fieldName = elt.getSubject();
                searchRequest.addField(expressionId,new AdvancedFieldCondition(fieldName, expressionValue, expressionName));
            }
        }
        return searchRequest;
    }
    
    /**
     * Predicate names are already upper case, so they pass through unchanged.
     */
    private String translateOperator(String string) {
        return string.toUpperCase();
    }

    private String translatePredicate(String string) {
        return hm.get(string);
    }

}
