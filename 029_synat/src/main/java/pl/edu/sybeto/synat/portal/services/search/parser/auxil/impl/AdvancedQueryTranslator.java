/*
 * Turns a parsed boolean tree of at most two levels into an AdvancedSearchRequest. The root's
 * predicate becomes the request's expressions operator. Each TermNode child of the root becomes
 * one field condition. Each BooleanNode child becomes a group condition whose TermNode children
 * become its sub-conditions. Term operators are mapped through the hm table, and predicate names
 * are upper-cased.
 */
package pl.edu.sybeto.synat.portal.services.search.parser.auxil.impl;

import java.util.HashMap;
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
     * Maps a TermNode operator name to the request's comparison code: GE and GEQ both give "ge",
     * LE and LEQ both give "le", and NOT gives "neq". translatePredicate returns null for any name
     * that is not a key here.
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

    public AdvancedSearchRequest toSearchRequest(String schemeName, BooleanNode bn) {
        // root properities, depth two
        // children limited to TermNode and BooleanNode (with TermNode)                
        AdvancedSearchRequest searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme(schemeName);
        // With a single child, the root's predicate is not read and AND is used, so one term or
        // one group is translated the same whatever the root holds.
        if (bn.getChildrensOriginal().size() == 1) {
            searchRequest.setExpressionsOperator("AND"); 
        } else {
            searchRequest.setExpressionsOperator(translateOperator(bn.getPredicate().toString()));
        }
        // Top-level ids are "1", "2", ...; a group is a condition with no field, operator or
        // value, joining its terms by the group's predicate: they are its sub-conditions, with ids
        // "<group id * 100 + index>__$sub$__<group id>", e.g. "200__$sub$__2", "201__$sub$__2".
        int id = 1;
        for (Node el: bn.getChildrensOriginal()) {
            String expressionId = (id++)+"";
            // A child of the root that is neither a BooleanNode nor a TermNode fails the TermNode
            // cast with a ClassCastException. Inside a group every child must be a TermNode, so a
            // nested BooleanNode fails the same way.
            if (el instanceof BooleanNode) {
                AdvancedFieldCondition afc = new AdvancedFieldCondition(null, null, null);
                afc.setSubOperator(translateOperator(((BooleanNode) el).getPredicate().toString()));
                // Keys stay distinct even when a group has more than 100 terms, because each key
                // ends with its own group id. For example, the 101st term of group 1 gets 200 plus
                // the separator plus "1", which differs from group 2's first key, ending in "2".
                int subid = Integer.parseInt(expressionId) * 100;
                for (Node sub : el.getChildrensOriginal()) {
                    TermNode inn = (TermNode) sub;
                    afc.getSubConditions().put((subid++) + AdvancedSearchRequest.SUB_EXPRESSION_SEPARATOR + expressionId,
                            new FieldCondition(inn.getSubject(), inn.getObject(), translatePredicate(inn.getOperator().toString())));
                }
                searchRequest.addField(expressionId, afc);
            } else {
                TermNode elt = ((TermNode) el);
                String expressionName = translatePredicate(elt.getOperator().toString());
                String expressionValue = elt.getObject();
                String fieldName = elt.getSubject();
                searchRequest.addField(expressionId,new AdvancedFieldCondition(fieldName, expressionValue, expressionName));
            }
        }
        return searchRequest;
    }
    
    /**
     * Upper-cases the predicate's name, which leaves AND and OR unchanged.
     */
    private String translateOperator(String string) {
        return string.toUpperCase();
    }

    private String translatePredicate(String string) {
        return hm.get(string);
    }

}
