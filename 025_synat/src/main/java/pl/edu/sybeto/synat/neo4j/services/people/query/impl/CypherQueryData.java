/*
 * Collects the parts of a Cypher query as separate strings, each already starting with its keyword
 * and ending with a newline. The append methods return the same instance, so calls can be chained.
 * The getters expose the parts for assembly. A clause that was never set stays null. The match
 * list is the only part that grows: it keeps its entries in call order and can mix WITH, ORDER BY,
 * SKIP and LIMIT parts between the matches.
 */
package pl.edu.sybeto.synat.neo4j.services.people.query.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO 
 * czy to nie jest aby dobry kandydat do spring templates ?
 */
public class CypherQueryData {
    
    private static final String LINE_BREAK = "\n";
    
    private String startClause;
    
    /**
     * Entries keep the order of the append calls, which is the order they take in the query. A
     * WITH appended after two matches therefore sits after both of them.
     */
    private List<String> matchClause = new ArrayList<String>();
    
    private String whereClause;
    
    private String returnClause;
    
    private String orderClause;
    
    private String skipClause;
    
    private String limitClause;
    
    public CypherQueryData appendStart(String pattern) {
        // A second call replaces the earlier START part rather than adding to it. WHERE, RETURN,
        // ORDER, SKIP and LIMIT below behave the same way.
        startClause = "START "+pattern+LINE_BREAK;
        return this;
    }
    
    public CypherQueryData appendMatch(String pattern) {
        return appendMatch(pattern, false);
    }
    
    public CypherQueryData appendMatch(String pattern, boolean isOptional) {
        // appendMatch("(a)-->(b)", true) stores "OPTIONAL MATCH (a)-->(b)\n". With false, the
        // empty prefix leaves a leading space, as in " MATCH (a)-->(b)\n".
        matchClause.add((isOptional? "OPTIONAL" : "")+" MATCH "+pattern+LINE_BREAK);
        return this;
    }
    
    public CypherQueryData appendWith(String pattern) {
        matchClause.add("WITH "+pattern+LINE_BREAK);
        return this;
    }

    public CypherQueryData appendOrderWith(String pattern) {
        // Unlike appendOrder, appendOrderWith, appendSkipWith and appendLimitWith add to the match
        // list, so they land between MATCH and WITH parts instead of filling the single trailing
        // slot.
        matchClause.add("ORDER BY "+pattern+LINE_BREAK);
        return this;
    }

    public CypherQueryData appendSkipWith(int offset) {
        matchClause.add("SKIP "+offset+LINE_BREAK);
        return this;
    }

    public CypherQueryData appendLimitWith(int limit) {
        matchClause.add("LIMIT "+limit+LINE_BREAK);
        return this;
    }

    public CypherQueryData appendWhere(String pattern) {
        whereClause = "WHERE "+pattern+LINE_BREAK;
        return this;
    }
    
    public CypherQueryData appendReturn(String pattern) {
        returnClause = "RETURN "+pattern+LINE_BREAK;
        return this;
    }
    
    public CypherQueryData appendOrder(String pattern) {
        orderClause = "ORDER BY "+pattern+LINE_BREAK;
        return this;
    }
    
    public CypherQueryData appendSkip(int offset) {
        skipClause = "SKIP "+offset+LINE_BREAK;
        return this;
    }

    public CypherQueryData appendLimit(int limit) {
        limitClause = "LIMIT "+limit+LINE_BREAK;
        return this;
    }
    
    public String getStartClause() {
        return startClause;
    }

    public List<String> getMatchClause() {
        // Returns the live list, not a copy, so changes made through it alter this query.
        return matchClause;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public String getReturnClause() {
        return returnClause;
    }

    public String getOrderClause() {
        return orderClause;
    }
    
    public String getSkipClause() {
        return skipClause;
    }
    
    public String getLimitClause() {
        return limitClause;
    }
    
}
