/*
 * Holds fixed identifier prefixes and builds full prefixes by putting a caller-given string before
 * them; e.g. getIdPersonPrefix("a.") returns "a.bwmeta1.person.passim-".
 */
package pl.edu.sybeto.synat.importer.pwrepo;

public class PrefixCreator {

    public static final String bibtex = "bibtex";
    public static final String idElementPrefix = "bwmeta1.element.passim-";
    public static final String idPersonPrefix = "bwmeta1.person.passim-";
    public static final String idInstitutionPrefix = "bwmeta1.institution.passim-";


    /**
     * A null prefix is concatenated as the text "null".
     */
    public static String getIdElementPrefix(String prefix){
        return prefix+idElementPrefix;
    }

    public static String getIdPersonPrefix(String prefix) {
        return prefix+idPersonPrefix;
    }

    public static String getIdInstitutionPrefix(String prefix){
        return prefix+idInstitutionPrefix;
    }

}
