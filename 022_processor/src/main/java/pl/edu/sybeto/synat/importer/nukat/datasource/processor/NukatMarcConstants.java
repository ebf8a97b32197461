/*
 * Collects the MARC 21 codes the NUKAT processors read. These are leader character values for
 * record type (LDR/06) and bibliographic level (LDR/07), plain tag strings, and FieldValue
 * descriptors. Each descriptor pairs a tag with either subfield codes or two character positions
 * in a control field. The shown processors pass the FieldValue constants to extractFieldValue and
 * extractFieldsValue. The bibliographic ones serve the book and journal processors, and the 100,
 * 110, 400, 410, 665 and 667 ones serve the authority processor. As interface fields, all of them
 * are implicitly public, static and final.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource.processor;

import pl.edu.sybeto.synat.application.model.marcxml.transformers.FieldValue;

public interface NukatMarcConstants {

    /**
     * The Bibliographic records in NUKAT catalogue are of following types in the MARC <record> element (LDR/06):
     * <ul>
     * <li>'a'-LANGUAGE MATERIAL</li>
     * <li>'b'-ARCHIVAL AND MANUSCRIPT CONTROL (Archives - fond level descriptions and higher [fonds in a group])</li>
     * <li>'c'-NOTATED MUSIC</li>
     * <li>'d'-MANUSCRIPT NOTATED MUSIC</li>
     * <li>'e'-CARTOGRAPHIC MATERIAL</li>
     * <li>'f'-MANUSCRIPT CARTOGRAPHIC MATERIAL</li>
     * <li>'g'-PROJECTED MEDIUM</li>
     * <li>'h'-MICROFORM PUBLICATIONS</li>
     * <li>'i'-NONMUSICAL SOUNDS RECORDING</li>
     * <li>'j'-MUSICAL SOUND RECORDING</li>
     * <li>'k'-TWO-DIMENSIONAL NONPROJECTABLE GRAPHIC</li>
     * <li>'m'-COMPUTER FILE</li>
     * <li>'n'-SPECIAL INSTRUCTIONAL MATERIAL</li>
     * <li>'o'-KIT</li>
     * <li>'p'-MIXED MATERIAL</li>
     * <li>'r'-THREE-DIMENSIONAL ARTIFACT</li>
     * <li>'t'-MANUSCRIPT LANGUAGE MATERIAL</li>
     * <li>'z'-MARC AUTHORITY</li>
     * </ul>
     */
    public static final char
        RECORD_TYPE_LANGUAGE_MATERIAL = 'a',
            RECORD_TYPE_ARCHIVAL_AND_MANUSCRIPT_CONTROL = 'b',
            RECORD_TYPE_NOTATED_MUSIC = 'c',
            RECORD_TYPE_MANUSCRIPT_NOTATED_MUSIC = 'd',
            RECORD_TYPE_CARTOGRAPHIC_MATERIAL = 'e',
            RECORD_TYPE_MANUSCRIPT_CARTOGRAPHIC_MATERIAL = 'f',
            RECORD_TYPE_PROJECTED_MEDIUM = 'g',
            RECORD_TYPE_MICROFORM_PUBLICATIONS = 'h',
            RECORD_TYPE_NONMUSICAL_SOUNDS_RECORDING = 'i',
            RECORD_TYPE_MUSICAL_SOUND_RECORDING = 'j',
            RECORD_TYPE_TWO_DIMENSIONAL_NONPROJECTABLE_GRAPHIC = 'k',
            RECORD_TYPE_COMPUTER_FILE = 'm',
            RECORD_TYPE_SPECIAL_INSTRUCTIONAL_MATERIAL = 'n',
            RECORD_TYPE_KIT = 'o',
            RECORD_TYPE_MIXED_MATERIAL = 'p',
            RECORD_TYPE_THREE_DIMENSIONAL_ARTIFACT = 'r',
            RECORD_TYPE_MANUSCRIPT_LANGUAGE_MATERIAL = 't',
            RECORD_TYPE_MARC_AUTHORITY = 'z';
    /**
     * The Bibliographic records in NUKAT catalogue are of following types in the MARC <record> element (LDR/07):
     * <ul>
     * <li>'a'-Monographic component part</li>
     * <li>'b'-Serial component part</li>
     * <li>'c'-Collection</li>
     * <li>'d'-Subunit</li>
     * <li>'i'-Integrating resource</li>
     * <li>'m'-Monograph/item</li>
     * <li>'s'-Serial</li>
     * <li>'#'-undefined!!!</li>
     * </ul>
     */
    public static final char                       // Bib. level position in LDR
        BIBLIOGRAPHIC_LEVEL_MONOGRAPHIC_COMPONENT_PART = 'a',
            BIBLIOGRAPHIC_LEVEL_SERIAL_COMPONENT_PART = 'b',
            BIBLIOGRAPHIC_LEVEL_COLLECTION = 'c',
            BIBLIOGRAPHIC_LEVEL_SUBUNIT = 'd',
            BIBLIOGRAPHIC_LEVEL_INTEGRATING_RESOURCE = 'i',
            BIBLIOGRAPHIC_LEVEL_MONOGRAPH_OR_ITEM = 'm',
            BIBLIOGRAPHIC_LEVEL_SERIAL = 's',
            BIBLIOGRAPHIC_LEVEL_UNDEFINED = '#';

    /**
     * Plain tag strings name a whole field rather than a subfield. Tag 001 holds the control
     * number that the processors obtain through record.getControlNumber() to build ids.
     */
    public static final String                     MARC_FIELD_CONTROL_NUMBER = "001",
            MARC_FIELD_CONTROL_NUMBER_IDENTIFIER = "003",
            MARC_FIELD_DATETIME_LATEST_TRANSACTION = "005", MARC_FIELD_DATA_ELEMENTS = "008",
            MARC_FIELD_SYSTEM_CONTROL_NUMBER = "035", MARC_FIELD_LEVEL_OF_BIBLIOGRAPHIC_CONTROL = "039",
            MARC_FIELD_CATALOGING_SOURCE = "040", MARC_FIELD_PERSONAL_NAME = "100",
            MARC_FIELD_CORPORATE_NAME = "110", MARC_FIELD_TOPICAL_TERM = "150", MARC_FIELD_TITLE_STATEMENT = "245",
            MARC_FIELD_PUBLICATION_DISTRIBUTION = "260", MARC_FIELD_PHYSICAL_DESCRIPTION = "300";

    /**
     * The 222$a key title is tried before 245$a by both the book and journal processors.
     */
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_KEY_TITLE = new FieldValue("222",
            'a');
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_TITLE_TITLE = new FieldValue("245", 'a');

    public static final FieldValue                 MARC_FIELD_JOURNAL_ABBREVIATED_TITLE = new FieldValue("210", 'a');

    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_ISSN = new FieldValue(
            "022", 'a');
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_ISBN = new FieldValue("020", 'a');
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_ABSTRACT = new FieldValue(
            "520", 'a');

    public static final FieldValue                 MARC_FIELD_JOURNAL_CURRENT_PUBLICATION_FREQUENCY = new FieldValue(
            "310", 'a');

    /**
     * The two numbers are character positions in control field 008. MARC 21 defines 008/35-37 as
     * the language code, which the processors pass to YLanguage.byCode.
     */
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_LANGUAGE = new FieldValue("008",
            35, 38);
    /**
     * MARC 21 defines 008/07-10 as the first date; the processors store this slice as the
     * publication year.
     */
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_PUB_DATE = new FieldValue("008", 7, 11);
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_PUBLISHER_NAME = new FieldValue(
            "260", 'b');
    /**
     * The book processor reads all three 490 subfields: $a names the series element, $x adds its
     * ISSN and $v gives the book's position.
     */
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_SERIES_NAME = new FieldValue(
            "490", 'a');
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_SERIES_ISSN = new FieldValue(
            "490", 'x');
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_SERIES_VOLUME = new FieldValue(
            "490", 'v');

    /**
     * The book processor stores 250$a under the attribute key "nukat.edition-statement".
     */
    public static final FieldValue                 MARC_FIELD_BIBLIOGRAPHIC_EDITION_STATEMENT_STATEMENT = new FieldValue(
            "250", 'a');

    // fields for entities of type 100:
    public static final FieldValue                 MARC_FIELD_AUTHORITY_NAME_PERSON_NAME = new FieldValue("100",
            'a',
            'b', 'c');
    /**
     * This is the first subfield of the person-name descriptor above. The authority processor cuts
     * its value at the first comma to get the surname.
     */
    public static final FieldValue                 MARC_FIELD_AUTHORITY_NAME_SURNAME = new FieldValue("100", 'a');
    /**
     * Together with 100$l below, 100$d is stored as an attribute of the person rather than as a
     * name.
     */
    public static final FieldValue                 MARC_FIELD_AUTHORITY_NAME_DATES = new FieldValue("100", 'd');
    public static final FieldValue                 MARC_FIELD_AUTHORITY_WORK_LANGUAGE = new FieldValue("100", 'l');
    /**
     * The tag is kept as a String so that both 110 descriptors below share one value.
     */
    public static final String                     MARC_FIELD_AUTHORITY_CORPORATE_NAME = "110";
    public static final FieldValue                 MARC_FIELD_AUTHORITY_CORPORATE_NAME_NAME = new FieldValue(
            MARC_FIELD_AUTHORITY_CORPORATE_NAME, 'a');
    public static final FieldValue                 MARC_FIELD_AUTHORITY_CORPORATE_NAME_SUBORDINATE_UNIT = new FieldValue(
            MARC_FIELD_AUTHORITY_CORPORATE_NAME, 'b');
    /**
     * Each 400 a/b/c value becomes an alternative name of a person.
     */
    public static final FieldValue                 MARC_FIELD_AUTHORITY_PERSONAL_NAME = new FieldValue("400",
            'a', 'b', 'c');
    /**
     * Through the descriptor below, 410 supplies an institution's alternative names and, when 110
     * is absent, its canonical name too.
     */
    public static final String                     MARC_FIELD_AUTHORITY_SEE_FROM = "410";
    // boxed explicitly so that the subfield constructor is chosen over the (int, int) position one
    public static final FieldValue                 MARC_FIELD_AUTHORITY_SEE_FROM_NAME = new FieldValue(
            MARC_FIELD_AUTHORITY_SEE_FROM, new Character[]{Character.valueOf('a'),
                Character.valueOf('b')});
    /**
     * The 665$a history reference is stored as an institution attribute.
     */
    public static final FieldValue                 MARC_FIELD_AUTHORITY_HISTORY_REFERENCE = new FieldValue(
            "665", 'a');
    /**
     * The 667$a nonpublic notes become person descriptions typed "note".
     */
    public static final FieldValue                 MARC_FIELD_AUTHORITY_NONPUBLIC_GENERAL_NOTE = new FieldValue(
            "667", 'a');
}
