package pl.edu.sybeto.synat.application.model.marcxml.transformers;

/**
 * Where a value sits in a MARC record: a field tag with either the subfield codes to read, or a
 * character range [start, end) of a control field.
 */
public class FieldValue {

    private final String tag;
    private final Character[] subfields;
    private final int start;
    private final int end;

    public FieldValue(String tag, Character... subfields) {
        this.tag = tag;
        this.subfields = subfields;
        // -1 marks a subfield value; isRange checks only start.
        this.start = -1;
        this.end = -1;
    }

    public FieldValue(String tag, int start, int end) {
        this.tag = tag;
        // For a range, the subfield list is empty and never null. For example, ("008", 7, 11)
        // reads the characters at 7 to 10.
        this.subfields = new Character[0];
        this.start = start;
        this.end = end;
    }

    public String getTag() {
        return tag;
    }

    public Character[] getSubfields() {
        return subfields;
    }

    public boolean isRange() {
        return start >= 0;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

}
