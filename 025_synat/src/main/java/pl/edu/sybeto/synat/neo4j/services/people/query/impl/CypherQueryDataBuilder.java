/*
 * Collects Cypher clauses in separate slots and joins them in a fixed order in build: START, the
 * ordered list of MATCH and WITH entries, WHERE, RETURN, ORDER BY, SKIP, LIMIT. Single-slot
 * clauses are overwritten by a repeated call, while the match list accumulates, so call order
 * matters only among match-list entries. Every clause ends with a line break, so each one renders
 * on its own line.
 */
package pl.edu.sybeto.synat.neo4j.services.people.query.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Builds Cypher query text from separate clauses.
 * 
 */
public class CypherQueryDataBuilder {
    
    private static final String LINE_BREAK = "\n";

    private String startClause;
    /**
     * Holds MATCH, OPTIONAL MATCH, WITH and the ORDER BY, SKIP and LIMIT "With" variants in
     * insertion order, which lets them appear in the middle of the query before the final WHERE
     * and RETURN.
     */
    private List<String> matchClause = new ArrayList<String>();
    private String whereClause;
    private String returnClause;
    private String orderClause;
    private String skipClause;
    private String limitClause;

    public CypherQueryDataBuilder appendStart(String clause) {
        this.startClause = new StringBuilder().append("START ").append(clause).append(LINE_BREAK).toString();
        return this;
    }

    public CypherQueryDataBuilder appendMatch(String clause) {
        return appendMatch(clause, false);
    }

    public CypherQueryDataBuilder appendMatch(String clause, boolean optional) {
        // A plain match renders as " MATCH ..." with a leading space; an optional one renders as
        // "OPTIONAL MATCH ...".
        matchClause.add(new StringBuilder().append(optional ? "OPTIONAL" : "").append(" MATCH ").append(clause)
                .append(LINE_BREAK).toString());
        return this;
    }

    public CypherQueryDataBuilder appendWith(String clause) {
        matchClause.add(new StringBuilder().append("WITH ").append(clause).append(LINE_BREAK).toString());
        return this;
    }

    /**
     * Unlike appendOrder, this entry goes into the match list, so it applies at its position in
     * the query rather than at the end.
     */
    public CypherQueryDataBuilder appendOrderWith(String clause) {
        matchClause.add(new StringBuilder().append("ORDER BY ").append(clause).append(LINE_BREAK).toString());
        return this;
    }

    public CypherQueryDataBuilder appendSkipWith(int skip) {
        matchClause.add(new StringBuilder().append("SKIP ").append(skip).append(LINE_BREAK).toString());
        return this;
    }

    public CypherQueryDataBuilder appendLimitWith(int limit) {
        matchClause.add(new StringBuilder().append("LIMIT ").append(limit).append(LINE_BREAK).toString());
        return this;
    }

    /**
     * Replaces any earlier WHERE. Only one is kept, and it is placed after all match-list entries.
     */
    public CypherQueryDataBuilder appendWhere(String clause) {
        this.whereClause = new StringBuilder().append("WHERE ").append(clause).append(LINE_BREAK).toString();
        return this;
    }

    public CypherQueryDataBuilder appendReturn(String clause) {
        this.returnClause = new StringBuilder().append("RETURN ").append(clause).append(LINE_BREAK).toString();
        return this;
    }

    public CypherQueryDataBuilder appendOrder(String clause) {
        this.orderClause = new StringBuilder().append("ORDER BY ").append(clause).append(LINE_BREAK).toString();
        return this;
    }

    public CypherQueryDataBuilder appendSkip(int skip) {
        this.skipClause = new StringBuilder().append("SKIP ").append(skip).append(LINE_BREAK).toString();
        return this;
    }

    public CypherQueryDataBuilder appendLimit(int limit) {
        this.limitClause = new StringBuilder().append("LIMIT ").append(limit).append(LINE_BREAK).toString();
        return this;
    }

    public String getStartClause() {
        return startClause;
    }

    public List<String> getMatchClause() {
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
	
	/**
	 * Version 7 on relation r gives (NOT HAS(r.versions) OR '7' in r.versions) for user null, (NOT
	 * HAS(r.versions)) for TRUE, and ('7' in r.versions) for FALSE. The null checks short-circuit,
	 * so user is only unboxed when it is not null.
	 */
	protected static String buildVersionWhereClause(int version, String relationName,
			Boolean user) {
		StringBuffer whereClause = new StringBuffer("(");

		if ((user == null) || user) {
			whereClause.append("NOT HAS(")
                .append(relationName)
                .append(".versions)");
		}

		if (user == null){
			whereClause.append(" OR ");			
		}

		if ((user == null) || ! user) {			
			whereClause.append("'")
                .append(version)
                .append("' in ")
                .append(relationName)
                .append(".versions");
		}
		
		whereClause.append(")");
		return whereClause.toString();
	}

	public CypherQueryDataBuilder appendVersionWhereClause(int version, String relationName, Boolean user){
	    appendWhere(buildVersionWhereClause(version, relationName, user));
        return this;
        
	}
	
	/**
	 * RETURN is appended without a null check, so appendReturn must be called before build.
	 */
	public String build(){
	    StringBuilder builder = new StringBuilder();
	    
	    if (getStartClause() != null) {
	        builder.append(getStartClause());
	    }
	    
	    for (String match : getMatchClause()){
	        builder.append(match);
	    }
	    
	    // Optional slots are added only when they hold text, so clauses never set are left out.
	    if (StringUtils.isNotEmpty(getWhereClause())) {
	        builder.append(getWhereClause());
	    }
	    
	    builder.append(getReturnClause());
	    
	    if (StringUtils.isNotEmpty(getOrderClause())) {
	        builder.append(getOrderClause());
	    }
	    
	    if (StringUtils.isNotEmpty(getSkipClause())) {
	        builder.append(getSkipClause());
	    }
	    
	    if (StringUtils.isNotEmpty(getLimitClause())) {
	        builder.append(getLimitClause());
	    }
	    
	    return builder.toString();
	}
}
