package pl.edu.sybeto.synat.portal.services.search.parser;

/**
 * Token literal values and constants.
 */
public interface ICMParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int AND = 6;
  /** RegularExpression Id. */
  int OR = 7;
  /** RegularExpression Id. */
  int NOT = 8;
  /** RegularExpression Id. */
  int UNARY_NOT = 9;
  /** RegularExpression Id. */
  int EQ = 10;
  /** RegularExpression Id. */
  int GEQ = 11;
  /** RegularExpression Id. */
  int LEQ = 12;
  /** RegularExpression Id. */
  int LE = 13;
  /** RegularExpression Id. */
  int GE = 14;
  /** RegularExpression Id. */
  int SUBJECT = 15;
  /** RegularExpression Id. */
  int OBJECT = 16;
  /** RegularExpression Id. */
  int QUOTED_OBJECT = 17;
  /** RegularExpression Id. */
  int CHAR = 18;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
      "<EOF>",
      "\" \"",
      "\"\\r\"",
      "\"\\t\"",
      "\"\\n\"",
      "\" - \"",
      "<AND>",
      "<OR>",
      "<NOT>",
      "<UNARY_NOT>",
      "<EQ>",
      "\">=\"",
      "\"<=\"",
      "\"<\"",
      "\">\"",
      "<SUBJECT>",
      "<OBJECT>",
      "<QUOTED_OBJECT>",
      "<CHAR>",
      "\"(\"",
      "\")\"",
  };

}
