/*
 * Declares an empty utility class in the converter package.
 */
package pl.edu.sybeto.synat.importer.cejsh.converter;

public class CejshParserUtils {

}
