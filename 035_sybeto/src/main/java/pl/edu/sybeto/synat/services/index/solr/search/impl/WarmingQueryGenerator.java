/*
 * Renders the q, start, rows and sort parameters of a SolrQuery as an <lst> of <str> elements in
 * Solr's configuration style, used for debug logging as a warming query.
 */
package pl.edu.sybeto.synat.services.index.solr.search.impl;

import org.apache.solr.client.solrj.SolrQuery;

public class WarmingQueryGenerator {

    private WarmingQueryGenerator() {
    }

    public static String buildWarmingQuery(SolrQuery solrQuery) {
        StringBuilder builder = new StringBuilder();
        builder.append("<lst>");
        putParam(solrQuery, builder, "q");
        putParam(solrQuery, builder, "start");
        putParam(solrQuery, builder, "rows");
        putParam(solrQuery, builder, "sort");
        builder.append("</lst>");
        return builder.toString();
    }

    private static void putParam(SolrQuery solrQuery, StringBuilder builder, String param) {
        builder.append("<str name=\"" + param+ "\">");
        // A parameter that is not set is written as the text null, for example <str
        // name="sort">null</str>.
        builder.append(solrQuery.get(param));
        builder.append("</str>");
    }
}
