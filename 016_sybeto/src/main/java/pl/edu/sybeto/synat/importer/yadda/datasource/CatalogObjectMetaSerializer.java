/*
 * Converts a catalog object's YaddaObjectID to a string and back. Each non-null part is written as
 * a one-letter tag followed by its value, in the order id, version, branch, joined by ";;".
 * deserialize splits on that separator and assigns each piece by its first character.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import pl.edu.sybeto.synat.services.process.item.serializer.ElementIdTransformer;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Serializer of {@link CatalogObjectMeta} using id, version and branch
 */
public class CatalogObjectMetaSerializer implements ElementIdTransformer<CatalogObjectMeta> {

    private static final char VERSION_CHAR = 'V';
    private static final char BRANCH_CHAR = 'B';
    private static final char ID_CHAR = 'I';


    private static final String SEPARATOR = ";;";

    @Override
    public String serialize(CatalogObjectMeta object) {
        if (object == null) {
            return null;
        }

        YaddaObjectID id = object.getId();
        if (id == null) {
            return null;
        }
        // For example, id "a1", version null and branch "main" give "Ia1;;Bmain".
        StringBuilder stringBuilder = new StringBuilder();

        // The separator is written only after a part has been added, so the string never starts
        // with ";;".
        boolean addSeparator = false;

        if (id.getId() != null) {
            stringBuilder.append(ID_CHAR);
            stringBuilder.append(id.getId());
            addSeparator = true;
        }

        if (id.getVersion() != null) {
            if (addSeparator) {
                stringBuilder.append(SEPARATOR);
            }
            stringBuilder.append(VERSION_CHAR);
            stringBuilder.append(id.getVersion());
            addSeparator = true;
        }
        if (id.getBranch() != null) {
            if (addSeparator) {
                stringBuilder.append(SEPARATOR);
            }
            stringBuilder.append(BRANCH_CHAR);
            stringBuilder.append(id.getBranch());
        }

        // When id, version and branch are all null the result is an empty string.
        return stringBuilder.toString();
    }

    @Override
    public CatalogObjectMeta deserialize(String value) {
        if (value == null) {
            return null;
        }
        YaddaObjectID id = new YaddaObjectID();
        // split drops trailing empty pieces but keeps inner ones, so "Ia1;;;;Bx" yields "Ia1", ""
        // and "Bx".
        String[] elements = value.split(SEPARATOR);
        for (String el : elements) {
            
            // we should not have empty elements here
            if(el.length() == 0) {
                // An empty piece is rejected here, which covers an empty input string and doubled
                // separators as in "Ia1;;;;Bx".
                throw new IllegalArgumentException("Incorrect format of serialized object: " + el);
            }
            
            char firstChar = el.charAt(0);
            // For "Ia1" the tag is 'I' and the value is "a1"; a piece made of only a tag yields an
            // empty value.
            String valueString = el.substring(1);
            // Pieces with any other first character are ignored, and a repeated tag overwrites the
            // earlier value.
            switch (firstChar) {
            case BRANCH_CHAR:
                id.setBranch(valueString);
                break;
            case ID_CHAR:
                id.setId(valueString);
                break;
            case VERSION_CHAR:
                id.setVersion(valueString);
                break;
            }
        }
        return new CatalogObjectMeta(id);
    }

}
