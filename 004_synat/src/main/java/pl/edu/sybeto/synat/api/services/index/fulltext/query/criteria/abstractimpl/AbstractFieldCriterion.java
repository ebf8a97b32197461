package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;

/**
 * Criterion on the value of one field. The value is parsed as a query by the index unless the
 * parse flag is switched off, then it is searched for literally.
 */
public abstract class AbstractFieldCriterion extends AbstractSearchCriterion {
    private static final long serialVersionUID = 3640187522001926207L;
    private String field;
    private String value;
    private boolean parseFlag = true;

    /**
     * Leaves field and value null, with AND as operator and the parse flag on.
     */
    protected AbstractFieldCriterion() {
    }

    /**
     * A null operator becomes AND through setOperator.
     */
    protected AbstractFieldCriterion(String field, String value, SearchOperator operator) {
        super(operator);
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getParseFlag() {
        return parseFlag;
    }

    public void setParseFlag(boolean parseFlag) {
        this.parseFlag = parseFlag;
    }

    @Override
    public String toString() {
        // e.g. new FieldCriterion("title", "foo") prints FieldCriterion[AND title:foo].
        return getClass().getSimpleName() + "[" + getOperator() + " " + field + ":" + value + "]";
    }
}
