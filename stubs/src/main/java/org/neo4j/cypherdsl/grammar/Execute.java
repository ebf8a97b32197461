/* Stand-in for the Cypher DSL library (org.neo4j:neo4j-cypher-dsl), which no registry serves: only the
   grammar types that spring-data-neo4j's repository interfaces name in their signatures, so that its
   repositories can be created. */
package org.neo4j.cypherdsl.grammar;

public interface Execute {
}
