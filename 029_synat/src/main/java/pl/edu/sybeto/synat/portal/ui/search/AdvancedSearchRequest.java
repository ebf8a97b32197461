/*
 * Holds an advanced search as an insertion-ordered map of top-level field conditions, each of
 * which can carry its own sub-conditions and sub-operator, plus ordering, scheme, language,
 * messages and free-form properties. The nested Builder collects raw expressions keyed by id: ids
 * containing ':' become sub-expressions, the rest top-level, and operators are keyed by expression
 * id or "main". build() runs the private constructor, which first adds the top-level conditions in
 * sorted id order, then hangs each sub-expression on its parent, then applies per-expression
 * operators. Getters return the live maps, so callers change request state through them.
 */
package pl.edu.sybeto.synat.portal.ui.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.ui.search.SearchRequest;

/**
 * Advanced search request
 */
public class AdvancedSearchRequest implements SearchRequest {

    /**
     * Short operator codes that condition objects carry as plain strings.
     */
    public static final String OPERATOR_EQUALS = "eq";

    public static final String OPERATOR_NOT_EQUALS = "neq";

    public static final String OPERATOR_EQUALS_STRICT = "eqs";

    public static final String OPERATOR_LESS_OR_EQUAL = "le";

    public static final String OPERATOR_GREATER_OR_EQUAL = "ge";

    private String searchScheme;

    /**
     * Free-form key/value settings; setProperty overwrites an existing key.
     */
    private Map<String, String> properties = new HashMap<String, String>();

    /**
     * LinkedHashMap keeps insertion order, so getFields lists conditions in the order added;
     * re-adding an existing id replaces its condition but keeps its first position.
     */
    private Map<String, AdvancedFieldCondition> fields = new LinkedHashMap<String, AdvancedFieldCondition>();

    /**
     * Lookup depends on FieldCondition's equals and hashCode.
     */
    private Map<FieldCondition, String> messages = new HashMap<FieldCondition, String>();

    private String orderField;

    /**
     * Package-visible and false unless set.
     */
    boolean orderAscending;

    private String language;

    private List<String> fieldsOrder;

    private String expressionsOperator;

    /**
     * Null after the public constructor; the Builder path sets it to an empty map and adds one
     * empty list per top-level id.
     */
    private Map<String, List<FieldCondition>> subFields;

    private Map<String, String> subOperators;

    /**
     * Replaces any condition already stored under the same id.
     */
    public void addField(String id, AdvancedFieldCondition condition) {
        fields.put(id, condition);
    }

    /**
     * Returns the live map, so removing or adding entries here changes the request directly.
     */
    public Map<String, AdvancedFieldCondition> getFieldsHierarchy() {
        return fields;
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public boolean isOrderAscending() {
        return orderAscending;
    }

    public void setOrderAscending(boolean orderAscending) {
        this.orderAscending = orderAscending;
    }

    public String getSearchScheme() {
        return searchScheme;
    }

    public void setSearchScheme(String searchScheme) {
        this.searchScheme = searchScheme;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<String> getFieldsOrder() {
        return fieldsOrder;
    }

    public void setFieldsOrder(List<String> fieldsOrder) {
        this.fieldsOrder = fieldsOrder;
    }

    public String getExpressionsOperator() {
        return expressionsOperator;
    }

    public void setExpressionsOperator(String expressionsOperator) {
        this.expressionsOperator = expressionsOperator;
    }

    public Map<FieldCondition, String> getMessages() {
        return messages;
    }

    public void addMessage(FieldCondition field, String message) {
        messages.put(field, message);
    }

    public Map<String, List<FieldCondition>> getSubFields() {
        return subFields;
    }

    public void setSubFields(Map<String, List<FieldCondition>> subFields) {
        this.subFields = subFields;
    }

    public Map<String, String> getSubOperators() {
        return subOperators;
    }

    public void setSubOperators(Map<String, String> subOperators) {
        this.subOperators = subOperators;
    }

    /**
     * A fresh list in insertion order: editing the list does not touch the request, but its
     * elements are the stored condition objects.
     */
    public List<FieldCondition> getFields() {

        return new ArrayList<FieldCondition>(fields.values());

    }

    /**
     * Leaves subFields, subOperators and fieldsOrder null, unlike the Builder path.
     */
    public AdvancedSearchRequest() {

    }

    /**
     * Collects scheme, ordering, expressions and operators as strings and turns them into a
     * request only in build().
     */
    public static class Builder {

        private String scheme;

        private String orderBy;

        /**
         * Inner class: each instance holds the raw operator, field and value for one expression
         * id.
         */
        class Expression {

            private String operator;

            private String field;

            private String fieldValue;

            public String getFieldValue() {
                return fieldValue;
            }

            public void setFieldValue(String fieldValue) {
                this.fieldValue = fieldValue;
            }

            public void setField(String field) {
                this.field = field;
            }

            public String getField() {
                return field;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            @Override
            public String toString() {
                return "Expression [operator=" + operator + ", field=" + field + ", fieldValue=" + fieldValue + "]";
            }
        }

        /**
         * TreeMap sorts ids as strings, so top-level conditions are added in lexical order: "10"
         * comes before "2".
         */
        private SortedMap<String, Expression> expressions = new TreeMap<String, Builder.Expression>();

        /**
         * Holds ids that contain ':', kept apart so they can be attached after their parents
         * exist.
         */
        private SortedMap<String, Expression> subExpressions = new TreeMap<String, Builder.Expression>();

        /**
         * Keyed by expression id; "main" is reserved for the operator joining the top-level
         * expressions.
         */
        private SortedMap<String, String> operators = new TreeMap<String, String>();

        /**
         * The constructor reads this entry as the expressions operator.
         */
        public Builder operator(String operator) {
            operators.put("main", operator);
            return this;
        }

        /**
         * Passing "main" as expressionId behaves like operator(String); a later call for the same
         * id overwrites.
         */
        public Builder operator(String operator, String expressionId) {
            operators.put(expressionId, operator);
            return this;
        }

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        /**
         * Drops the expression without error when id, operator or field is null or empty;
         * fieldValue may be null. Reusing an id replaces the earlier expression.
         */
        public Builder addExpression(String expressionId, String operator, String field, String fieldValue) {

            if (StringUtils.isEmpty(expressionId) || StringUtils.isEmpty(operator) || StringUtils.isEmpty(field))
                return this;
            Expression expression = new Expression();
            expression.setOperator(operator);
            expression.setField(field);
            expression.setFieldValue(fieldValue);
            // Any ':' routes the id to sub-expressions, e.g. "a:3" becomes a child of "3".
            if (expressionId.contains(":"))
                subExpressions.put(expressionId, expression);
            else
                expressions.put(expressionId, expression);

            return this;
        }

        public AdvancedSearchRequest build() {

            return new AdvancedSearchRequest(this);
        }
    }

    /**
     * Order matters here: top-level expressions must be added before sub-expressions and
     * operators, because both of those look up their parent in the fields map. Entries whose
     * parent is missing are skipped.
     */
    private AdvancedSearchRequest(Builder builder) {
        // Fresh maps per built request.
        setSubFields(new LinkedHashMap<String, List<FieldCondition>>());
        setSubOperators(new HashMap<String, String>());
        setSearchScheme(builder.scheme);

        setOrderField(builder.orderBy);
        // Null when operator("main") was never called.
        setExpressionsOperator(builder.operators.get("main"));

        for (String key : builder.expressions.keySet()) {
            Builder.Expression e = builder.expressions.get(key);
            addField(key, new AdvancedFieldCondition(e.getField(), e.getFieldValue(), e.getOperator()));
            getSubFields().put(key, new LinkedList<FieldCondition>());
        }

        for (String key : builder.subExpressions.keySet()) {
            Builder.Expression e = builder.subExpressions.get(key);
            // The parent key is everything after the first ':': "x:2" gives "2", while "x:2:b"
            // gives "2:b", which never matches a top-level id (those hold no ':'), so that entry
            // is skipped.
            String parentKey = key.substring(key.indexOf(':') + 1);
            AdvancedFieldCondition parent = getFieldsHierarchy().get(parentKey);
            if (parent == null)
                continue;
            // Stored as a plain FieldCondition under its full id in the parent's sub-condition
            // map, not in subFields.
            parent.getSubConditions()
                    .put(key, new FieldCondition(e.getField(), e.getFieldValue(), e.getOperator()));
        }

        // Operator keys other than "main" that do not name an existing top-level expression are
        // skipped.
        for (String key : builder.operators.keySet()) {
            if ("main".equals(key))
                continue;
            AdvancedFieldCondition target = getFieldsHierarchy().get(key);
            if (target == null)
                continue;
            // The value set here becomes that top-level condition's sub-operator.
            target.setSubOperator(builder.operators.get(key));
        }

    }

    @Override
    public String toString() {
        // Reflection lists every field, including the maps.
        return ToStringBuilder.reflectionToString(this);
    }

}
