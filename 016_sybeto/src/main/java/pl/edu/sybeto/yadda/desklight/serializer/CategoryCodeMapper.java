/*
 * Maps category identifiers to codes and back, and to classification identifiers.
 */
package pl.edu.sybeto.yadda.desklight.serializer;

public interface CategoryCodeMapper {

    String idToCode(String categoryId);

    String codeToId(String code, String codeType);

    String idToClassificationId(String categoryId);

}
