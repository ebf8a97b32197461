/* Stand-in for the Cypher DSL library (org.neo4j:neo4j-cypher-dsl), which no registry serves: the
   SKIP step that spring-data-neo4j's paging calls. */
package org.neo4j.cypherdsl.grammar;

public interface Skip extends Limit {

	Limit skip(int skip);
}
