/*
 * Neo4j traversal evaluator over ancestor relations. For each path it decides whether the end node
 * is returned and whether the walk goes past it. Stepping onto a relation of another hierarchy, or
 * onto either reference element, prunes that branch. Any other node is passed through. Such a node
 * is returned only when it lies on an expected level of the hierarchy just crossed and meets every
 * criterion. Hierarchy, level and attribute membership is read from string-array node properties
 * holding entries combined by Element.convertToProperty.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.evaluators;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.traversal.Evaluation;
import org.neo4j.graphdb.traversal.Evaluator;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.HierarchyLocationCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.AncestorRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

/**
 * Follows the ancestor relations of one hierarchy (of all when no hierarchy is given) and keeps the
 * elements reached that lie on one of the expected levels and meet the criteria. The reference
 * elements the hierarchies hang from are never kept nor passed.
 */
public class AllHierarchyEvaluator implements Evaluator {

    private final String hierarchyId;
    private final List<String> expectedLevels;
    private final List<RelationalCriterion> criteria;

    public AllHierarchyEvaluator(String hierarchyId, List<RelationalCriterion> criteria, Neo4jOperations template) {
        this(hierarchyId, null, criteria, template);
    }

    public AllHierarchyEvaluator(String hierarchyId, String[] expectedLevels, List<RelationalCriterion> criteria, Neo4jOperations template) {
        this.hierarchyId = hierarchyId;
        // Null or empty levels accept every level.
        this.expectedLevels = expectedLevels == null ? null : Arrays.asList(expectedLevels);
        this.criteria = criteria;
    }

    @Override
    public Evaluation evaluate(Path path) {
        // A zero-length path is the start node, which is not returned while the walk continues
        // from it.
        if (path.lastRelationship() == null) {
            return Evaluation.EXCLUDE_AND_CONTINUE;
        }
        // The hierarchy comes from the relation just crossed, so levels are checked within it. A
        // relation without the property gives null, which is pruned whenever a hierarchy id is
        // set.
        String hierarchy = (String) path.lastRelationship().getProperty(AncestorRelation.fieldHierarchy, null);
        Node node = path.endNode();
        Object id = node.getProperty("id", null);
        if ((hierarchyId != null && !hierarchyId.equals(hierarchy)) || Element.uniqueReferenceId.equals(id)
                || Element.uniqueReferenceIdForLostNodes.equals(id)) {
            return Evaluation.EXCLUDE_AND_PRUNE;
        }
        return onExpectedLevel(node, hierarchy) && meetsCriteria(node) ? Evaluation.INCLUDE_AND_CONTINUE : Evaluation.EXCLUDE_AND_CONTINUE;
    }

    private boolean onExpectedLevel(Node node, String hierarchy) {
        if (expectedLevels == null || expectedLevels.isEmpty()) {
            return true;
        }
        for (String level : expectedLevels) {
            // Example: hierarchy h with levels [a, b] returns the node when hierarchiesAndLevels
            // holds convertToProperty(h, a) or convertToProperty(h, b).
            if (contains(node, "hierarchiesAndLevels", Element.convertToProperty(hierarchy, level))) {
                return true;
            }
        }
        return false;
    }

    private boolean meetsCriteria(Node node) {
        // A null criteria list accepts every node.
        if (criteria == null) {
            return true;
        }
        for (RelationalCriterion criterion : criteria) {
            if (criterion instanceof HierarchyLocationCriterion) {
                HierarchyLocationCriterion location = (HierarchyLocationCriterion) criterion;
                // Which test applies depends on the ids that are set. Both ids need the combined
                // entry in hierarchiesAndLevels, a hierarchy alone needs its id in hierarchies,
                // and a level alone needs its id in levels. With neither set the criterion passes.
                if (location.getHierarchyId() != null && location.getLevelId() != null
                        && !contains(node, "hierarchiesAndLevels", Element.convertToProperty(location.getHierarchyId(), location.getLevelId()))
                        || location.getLevelId() == null && location.getHierarchyId() != null && !contains(node, "hierarchies", location.getHierarchyId())
                        || location.getHierarchyId() == null && location.getLevelId() != null && !contains(node, "levels", location.getLevelId())) {
                    return false;
                }
            } else if (criterion instanceof AttributeCriterion) {
                AttributeCriterion attribute = (AttributeCriterion) criterion;
                // Exact match on the combined name and value entry, looked up in sortedAttributes
                // when the sort key is used.
                if (!contains(node, attribute.isUseSortKey() ? "sortedAttributes" : "attributes",
                        Element.convertToProperty(attribute.getAttributeName(), attribute.getAttributeValue()))) {
                    return false;
                }
            } else if (criterion instanceof AttributeRegexCriterion) {
                AttributeRegexCriterion attribute = (AttributeRegexCriterion) criterion;
                // The name prefix is quoted as a literal and the criterion value is a regular
                // expression after it. Example: name t with regex ab.* matches the entry for t
                // with value abc, but matches() rejects value xabc.
                Pattern pattern = Pattern.compile(Pattern.quote(Element.convertToProperty(attribute.getAttributeName(), "")) + attribute.getAttributeValue());
                if (!matchesAny(node, attribute.isUseSortKey() ? "sortedAttributes" : "attributes", pattern)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String[] values(Node node, String property) {
        Object value = node.getProperty(property, null);
        // A missing property, or one of another type, counts as no entries, so every contains
        // check on it fails.
        return value instanceof String[] ? (String[]) value : new String[0];
    }

    private static boolean contains(Node node, String property, String entry) {
        return Arrays.asList(values(node, property)).contains(entry);
    }

    private static boolean matchesAny(Node node, String property, Pattern pattern) {
        for (String value : values(node, property)) {
            if (pattern.matcher(value).matches()) {
                return true;
            }
        }
        return false;
    }
}
