package pl.edu.sybeto.synat.application.model.marcxml.transformers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.marc4j.marc.ControlField;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.marc4j.marc.VariableField;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/**
 * Base of the processors that turn a MARC XML record into bwmeta objects: reading field values and
 * building elements placed in a hierarchy.
 */
public abstract class MarcXmlRecordProcesorBase {

    /** Language of the names read from records. */
    protected YLanguage yLanguage = YLanguage.Undetermined;

    public abstract List<YExportable> process(Record record, Object... hints);

    /**
     * Joins, with single spaces, the data of the field's subfields with the given codes, in the
     * order they stand in the field; the data of a control field. Null when nothing is found.
     */
    protected String extractValue(VariableField field, Character[] subfields) {
        // For a control field, the subfield codes are ignored and formatString is not applied.
        if (field instanceof ControlField) {
            return StringUtils.trimToNull(((ControlField) field).getData());
        }
        if (!(field instanceof DataField)) {
            return null;
        }
        List<Character> codes = Arrays.asList(subfields);
        List<String> parts = new ArrayList<String>();
        for (Subfield subfield : ((DataField) field).getSubfields()) {
            // Parts follow the order of the field, not the order of the codes. For example,
            // a="Title :" and b="subtitle /" give "Title : subtitle".
            if (codes.contains(subfield.getCode()) && StringUtils.isNotBlank(subfield.getData())) {
                parts.add(subfield.getData().trim());
            }
        }
        return parts.isEmpty() ? null : StringUtils.trimToNull(formatString(StringUtils.join(parts, " ")));
    }

    /**
     * The value of the first field with the tag; for a range, the characters of the control field
     * in that range (null when the field is shorter).
     */
    protected String extractFieldValue(Record record, FieldValue fieldValue) {
        // The first field with the tag, or null. extractValue returns null for a null field.
        VariableField field = record.getVariableField(fieldValue.getTag());
        if (fieldValue.isRange()) {
            if (!(field instanceof ControlField)) {
                return null;
            }
            String data = ((ControlField) field).getData();
            // When the data is shorter than the end, the result is null and no exception is
            // thrown.
            if (data == null || data.length() < fieldValue.getEnd()) {
                return null;
            }
            return StringUtils.trimToNull(data.substring(fieldValue.getStart(), fieldValue.getEnd()));
        }
        return extractValue(field, fieldValue.getSubfields());
    }

    /**
     * The values of every field with the tag, leaving out fields with no value.
     */
    protected List<String> extractFieldsValue(Record record, FieldValue fieldValue) {
        List<String> values = new ArrayList<String>();
        for (VariableField field : record.getVariableFields(fieldValue.getTag())) {
            // No range is applied here: a control field gives its whole data.
            String value = extractValue(field, fieldValue.getSubfields());
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Drops the ISBD punctuation (/ : ; , =) and spaces that end a catalogued value.
     */
    protected String formatString(String value) {
        if (value == null) {
            return null;
        }
        // Only the end is cut, so inner punctuation stays. For example, "Warszawa : " gives
        // "Warszawa".
        return value.trim().replaceAll("[\\s/:;,=]+$", "");
    }

    /**
     * An element with the canonical name, at the level of the hierarchy; when a parent is given,
     * under it: the parent's ancestors in that hierarchy and the parent itself are its ancestors.
     */
    protected YElement createElement(String name, String id, String hierarchy, String level, String position,
            YLanguage language, YElement parent) {
        YElement element = new YElement(id);
        element.addName(new YName(language, name, "canonical"));
        YStructure structure = new YStructure(hierarchy);
        structure.setCurrent(new YCurrent(level, position));
        if (parent != null) {
            YStructure parentStructure = parent.getStructure(hierarchy);
            if (parentStructure != null) {
                for (YAncestor ancestor : parentStructure.getAncestors()) {
                    structure.addAncestor(ancestor);
                }
                if (parentStructure.getCurrent() != null) {
                    // The parent's name is added only when it has one.
                    YAncestor ancestor = new YAncestor(parentStructure.getCurrent().getLevel(), parent.getId());
                    if (parent.getOneName() != null) {
                        ancestor.addName(parent.getOneName());
                    }
                    structure.addAncestor(ancestor);
                }
            }
        }
        element.addStructure(structure);
        return element;
    }

    /**
     * The id of an element made from a record: the prefix, "nukat-" and the record's control number.
     */
    protected String generateLeafId(String prefix, String controlNumber) {
        // A null or blank control number gives just prefix + "nukat-".
        return prefix + "nukat-" + StringUtils.trimToEmpty(controlNumber);
    }

}
