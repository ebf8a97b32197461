/*
 * Turns a PeopleIndexQuery into Cypher text for one data version. Each public method goes through
 * buildQuery, which picks an internalBuild overload by the query's runtime class. That overload
 * fills a CypherQueryDataBuilder with MATCH, WHERE and RETURN parts, and a lambda then adds paging
 * and ordering before the text is rendered and logged. An unsupported query class gives a warning
 * and a null result. Person and identity ids pass through the QueryConstructor escaper before they
 * are quoted into the text, and the root service supplies the minimum document count used to
 * filter persons.
 */
package pl.edu.sybeto.synat.neo4j.services.people.query.impl;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.neo4j.people.query.FetchContentQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.FetchPersonDataByIdentityQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.FetchPersonDataQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.neo4j.services.people.query.PeopleQueryBuilder;
import pl.edu.sybeto.synat.neo4j.services.people.query.QueryConstructor;
import pl.edu.sybeto.synat.neo4j.services.people.services.Neo4jRootService;

@SuppressWarnings("unchecked")
public class CypherPeopleQueryBuilderImpl implements PeopleQueryBuilder {
    private final QueryConstructor queryConstructor;
    
    private static Logger log = LoggerFactory.getLogger(CypherPeopleQueryBuilderImpl.class);
    private final Neo4jRootService rootService;
    
    public CypherPeopleQueryBuilderImpl(QueryConstructor queryConstructor, Neo4jRootService rootService){
        this.queryConstructor = queryConstructor;
        this.rootService = rootService;
    }
    
    /**
     * The first matching instanceof check decides which overload builds the clauses; count makes
     * each overload return a count instead of nodes.
     */
    private CypherQueryDataBuilder getBuilder(PeopleIndexQuery<?, ?> query, int version, boolean count) {
        CypherQueryDataBuilder builder = null;
        if (query instanceof FetchPersonDataQuery) {
            builder = internalBuild((FetchPersonDataQuery) query, version, count);
        } else if (query instanceof FetchPersonDataByIdentityQuery) {
            builder = internalBuild((FetchPersonDataByIdentityQuery) query, version,
                    count);
        } else if (query instanceof FetchContentQuery) {
            builder = internalBuild((FetchContentQuery) query, version, count);
        } else {
            log.warn(query.getClass() + " class not supported");
        }
        return builder;
    }

    /**
     * The decorator runs only when a builder exists, so paging is never applied to an unsupported
     * query, which yields null instead of a string.
     */
    private String buildQuery(PeopleIndexQuery<?, ?> query, int version, boolean count,
            Consumer<CypherQueryDataBuilder> builderDecorator) {
        CypherQueryDataBuilder builder = getBuilder(query, version, count);
        if (builder != null) {
            builderDecorator.accept(builder);
            return build(builder);
        }

        return null;
    }

    /**
     * Constructs query to fetch person of given identity. 
     * Returns person (or count of persons).
     * 
     * 
     * Query is of structure:
     * i IdentityNode {id} -> p PersonNode
     * 
     * @param query
     * @param version
     * @param count
     * @return
     */
	private CypherQueryDataBuilder internalBuild(FetchPersonDataQuery query, Integer version, boolean count) {

	    
	    // With user null and version 3 this gives (NOT HAS(rel.versions) OR '3' in rel.versions);
	    // TRUE keeps only unversioned relations, FALSE keeps only relations tagged with the
	    // version.
	    String whereClause = CypherQueryDataBuilder.buildVersionWhereClause(version, "rel", query.getUser());
	    
        // The minimum-document filter applies unless the query asks to omit it or the user flag is
        // TRUE.
        boolean useMinDoc = (! query.isOmmitMinDocuments()) && ((query.getUser() == null) || (! query.getUser()) );
	    
        // The version condition is written inline after the second MATCH, which leaves the
        // builder's single WHERE slot free for the document-count filter below.
        CypherQueryDataBuilder data = new CypherQueryDataBuilder()
            .appendMatch("(i:identityType{id:'" + queryConstructor.escapeValue(query.getIdentityId()) + "'}) ")
            .appendMatch("i -[rel:identityRelation]->p WHERE" + whereClause);
        
        if (! count){
            data.appendReturn("p as person");
        } else {
            data.appendReturn("count(p) as count");
        }
        
        // A further MATCH counts the identity relations tagged with this version that point at p,
        // and WITH passes p and that count on. Because build places match-list entries before
        // WHERE, the text reads MATCH, MATCH, MATCH, WITH, WHERE, RETURN. With a minimum of 5, a
        // person with four such relations is dropped unless p.role is USER.
        if (useMinDoc){
            data.appendMatch("p <- [idRel:identityRelation] - () WHERE '" + version + "' in idRel.versions");
            data.appendWith("p, count(idRel) as count");
            data.appendWhere("count >= " + rootService.getMinPersonDocumentCount() + " or p.role = 'USER'");            
        }
        
        return data;
	}
	
	/**
	 * {@link FetchPersonDataByIdentityQuery}
	 * 
	 * Structure:
	 * p PersonNode {id:{id}} <- r IdentityNode[idRel in PersonNode]
	 * 
	 * @param query
	 * @param version
	 * @param count
	 * @return
	 */
	private CypherQueryDataBuilder  internalBuild(FetchPersonDataByIdentityQuery query, Integer version, boolean count) {
		// The identities are joined with OPTIONAL MATCH, and the version WHERE is rendered right
		// after it, so it filters which identity relations are collected for the matched person.
		CypherQueryDataBuilder data = new CypherQueryDataBuilder()
            .appendMatch("(p:personType{id:'" + queryConstructor.escapeValue(query.getPersonId()) + "'}) ")
            .appendMatch("p <-[idRel:identityRelation]-r", true)
            .appendVersionWhereClause(version, "idRel", null);
    
        if (count){
            // distinct keeps the count at one per person, however many identity rows the optional
            // match produced.
            data.appendReturn("count(distinct p) as count");
        } else {
            data.appendReturn("p as person, collect(distinct r) as identities");
        }
        return data;
	}
	
     /**
      * The finished text is logged at trace level before it is returned.
      */
     private String build(CypherQueryDataBuilder data) {
        String output = data.build();
        log.trace("NEO4J query {}", output);

        return output;        
    }

    /**
     * {@link FetchContentQuery}
     * 
     * Structure:
     * p Person {id:{id}} <-[idRel:identityRelation]- i IdentityNode <-[contentContributionRelation]- c ContentNode{type, status='VISIBLE'}
     * 
     * @param query
     * @param version
     * @param count
     * @return
     */
    private CypherQueryDataBuilder  internalBuild(FetchContentQuery query, Integer version, boolean count) {
           
        // With a person id, content is reached along person <- identity <- content. Without one,
        // every content node, optionally restricted by type and status, is matched.
        CypherQueryDataBuilder queryBuilder = new CypherQueryDataBuilder();
        
        boolean distinct = false;
                
        String whereClause = buildWhereClause(query, version);        
        // A null content type matches any node with the contentType label; a type name T gives
        // (c:contentType{type:'T'}).
        String contentNodeMatch = "(c:contentType" + 
                    (query.getContentType() == null? "": "{type:'" + query.getContentType().getTypeName() + "'}") + ")";        
        
        if (query.getPersonId() != null){
            String personId = queryConstructor.escapeValue(query.getPersonId());
            // The version filter on idRel uses user null, so unversioned identity relations and
            // those tagged with this version both count.
            String idRelWhereClause = CypherQueryDataBuilder.buildVersionWhereClause(version, "idRel", null);

            queryBuilder
                    .appendMatch("(p:personType{id:'" + personId + "'}) ")
                    .appendMatch("p <-[idRel:identityRelation]-(i:identityType) " +
                        "WHERE " + idRelWhereClause)
                    .appendMatch("i <-[:contentContributionRelation]- " + contentNodeMatch + 
                        (StringUtils.isNotEmpty(whereClause)? " WHERE "  + whereClause: ""));
            
            // One content node can be reached through several identities of the same person, so
            // the return is made distinct to avoid duplicate rows.
            distinct = true;
        } else {
            queryBuilder.appendMatch(contentNodeMatch + (StringUtils.isNotEmpty(whereClause)? " WHERE "  + whereClause: ""));
        }
        
        String returnValue = buildReturn(count, distinct, query.isUseIdIterator());
        queryBuilder.appendReturn(returnValue);
        return queryBuilder;
    }

    /**
     * Returns an empty string when visibleOnly is false, and callers then skip the WHERE keyword
     * by checking isNotEmpty.
     */
    private String buildWhereClause(FetchContentQuery query, Integer version) {
        List<String> criteria = new ArrayList<String>();

        if (query.isVisibleOnly()){
            criteria.add("c.status='VISIBLE'");
        }

        return Joiner.on(" AND ").join(criteria);
    }
   
    /**
     * Examples: id iterator with distinct gives "distinct  ID(c) as id"; count with distinct gives
     * "count(distinct c) as count"; plain content gives " c as content". The id iterator is
     * ignored whenever count is true.
     */
    private String buildReturn(boolean count, boolean distinct, boolean useIdIterator) {
        if (useIdIterator && !count) {
            return new StringBuilder().append(distinct ? "distinct " : "").append(" ID(c) as id").toString();
        } else {
            String returnAs = (count) ? PeopleQueryBuilder.COUNT_RETURN_KEY : PeopleQueryBuilder.CONTENT_RETURN_KEY;
            String returnField = new StringBuilder().append(distinct ? "distinct" : "").append(" c").toString();
            returnField = (count) ? new StringBuilder().append(PeopleQueryBuilder.COUNT_RETURN_KEY).append("(").append(returnField).append(")").toString() : returnField;
            return new StringBuilder().append(returnField).append(" as ").append(returnAs).toString();
        }
    }
	
    @Override
    public String build(PeopleIndexQuery<?, ?> query, int version) {
        return buildQuery(query, version, false, builder -> {
            // pageNo is zero-based here: pageSize 20 and pageNo 2 skip 40 rows. build always
            // renders ORDER BY before SKIP and LIMIT, whatever order these calls are made in.
            builder.appendSkip(query.getPageSize() * query.getPageNo());
            builder.appendLimit(query.getPageSize());
            builder.appendOrder(query.getOrderBy());
        });
    }

    @Override
    public String buildWithoutLimit(PeopleIndexQuery<?, ?> query, int version) {
        // Same offset as build but without LIMIT, so every row from the offset onward is returned.
        return buildQuery(query, version, false, builder -> {
            builder.appendSkip(query.getPageSize() * query.getPageNo());
            builder.appendOrder(query.getOrderBy());
        });
    }

    @Override
    public String buildWithoutOffsetAndLimit(PeopleIndexQuery<?, ?> query, int version) {
        // Only ordering is added; no SKIP or LIMIT appears in the text.
        return buildQuery(query, version, false, builder -> {
            builder.appendOrder(query.getOrderBy());
        });
    }

    @Override
    public String buildCount(PeopleIndexQuery<?, ?> query, int version) {
        // Count queries get no paging or ordering, so the decorator does nothing.
        return buildQuery(query, version, true, builder -> {});
    }
}
