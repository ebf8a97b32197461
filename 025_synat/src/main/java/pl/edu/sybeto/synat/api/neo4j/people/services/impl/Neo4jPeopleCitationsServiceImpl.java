/*
 * Pages the citations of one content in the Neo4j graph with two Cypher queries sharing one MATCH
 * clause. The first is a distinct count for the page total, and the second fetches the distinct
 * source/target id pairs of the requested page.
 */
package pl.edu.sybeto.synat.api.neo4j.people.services.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.neo4j.people.model.CitationInformation;
import pl.edu.sybeto.synat.api.neo4j.people.query.SearchCitationsQuery;
import pl.edu.sybeto.synat.api.neo4j.people.services.CitationsService;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.CitationRelation;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.ReferenceRelation;

/**
 * Citations of the people index graph: a content refers to its citation nodes, each of which cites a content.
 */
@Service
@Transactional
public class Neo4jPeopleCitationsServiceImpl implements CitationsService {

	@Autowired
	private Neo4jOperations template;

	@Override
	public Page<CitationInformation> getCitations(SearchCitationsQuery query) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", query.getSourceContentId());
		// Without reverse, the given id is the cited content t, giving the contents that cite it.
		// With reverse, it is the citing content s, giving what it cites.
		String match = (query.isReverse() ? "START s=node:contentIndexName(id={id})" : "START t=node:contentIndexName(id={id})")
				+ " MATCH (s)-[:" + ReferenceRelation.TYPE + "]->()-[r:" + CitationRelation.TYPE + "]->(t)";
		if (query.getCitationType() != null) {
			// Keeps only citation relations whose types list holds the requested type's name.
			match += " WHERE {type} IN r.types";
			params.put("type", query.getCitationType().name());
		}
		// Counts distinct pairs, so two citation nodes linking the same contents count once,
		// matching the DISTINCT rows below.
		long total = ((Number) template.query(match + " RETURN count(DISTINCT [s.id, t.id]) AS total", params).single().get("total")).longValue();
		int pageSize = query.getPageSize();
		// Page numbers start at zero: page 2 of size 10 skips 20 rows.
		params.put("skip", query.getPageNo() * pageSize);
		params.put("limit", pageSize);
		List<CitationInformation> citations = new ArrayList<CitationInformation>();
		// Sorting by source, then target, keeps pages stable between calls.
		for (Map<String, Object> row : template.query(match + " RETURN DISTINCT s.id AS source, t.id AS target ORDER BY source, target SKIP {skip} LIMIT {limit}", params)) {
			// Each entry carries the query's citation type, which is null when no type filter was
			// given.
			citations.add(new CitationInformation((String) row.get("source"), (String) row.get("target"), query.getCitationType()));
		}
		// The page count rounds up: 25 citations at 10 per page give (25 + 9) / 10 = 3 pages.
		return new Page<CitationInformation>(citations, (int) ((total + pageSize - 1) / pageSize), query.getPageNo(), pageSize, total);
	}
}
