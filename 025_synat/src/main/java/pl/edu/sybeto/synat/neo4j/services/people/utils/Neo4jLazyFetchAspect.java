package pl.edu.sybeto.synat.neo4j.services.people.utils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.AbstractNode;

/**
 * Loads the nodes at the ends of people index relations when they are asked for: a relation read
 * from the graph holds only the ids of its nodes.
 */
@Aspect
public class Neo4jLazyFetchAspect {

    @Autowired
    private Neo4jOperations template;

    /**
     * This matches every no-argument getter ending in "Node", such as getStartNode and getEndNode.
     */
    @Around("execution(* pl.edu.sybeto.synat.neo4j.services.people.domain.relation.AbstractRelation.get*Node())")
    public Object fetchNode(ProceedingJoinPoint joinPoint) throws Throwable {
        Object node = joinPoint.proceed();
        // A null result or a non-node passes through unchanged. When no template was injected, the
        // node comes back without being loaded.
        if (node instanceof AbstractNode && template != null) {
            template.fetch(node);
        }
        return node;
    }
}
