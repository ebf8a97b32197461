package pl.edu.sybeto.synat.portal.ui.search.parser;

/**
 * Token literal values and constants.
 */
public interface ICMParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int AND = 5;
  /** RegularExpression Id. */
  int OR = 6;
  /** RegularExpression Id. */
  int NOT = 7;
  /** RegularExpression Id. */
  int EQ = 8;
  /** RegularExpression Id. */
  int GEQ = 9;
  /** RegularExpression Id. */
  int LEQ = 10;
  /** RegularExpression Id. */
  int LE = 11;
  /** RegularExpression Id. */
  int GE = 12;
  /** RegularExpression Id. */
  int SUBJECT = 13;
  /** RegularExpression Id. */
  int OBJECT = 14;
  /** RegularExpression Id. */
  int QUOTED_OBJECT = 15;
  /** RegularExpression Id. */
  int CHAR = 16;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",         	//0
    "\" \"",         	//1
    "\"\\r\"",         	//2
    "\"\\t\"",         	//3
    "\"\\n\"",         	//4
    "\"AND\"",         //5 
    "<OR>",         	//6
    "<NOT>",         	//7
    "<EQ>",         	//8
    "\">=\"",  			//9
    "\"<=\"",  			//10
    "\"<\"",         	//11
    "\">\"",         	//12 
    "<SUBJECT>",  		//13
    "<OBJECT>",  		//14
    "<QUOTED_OBJECT>",  //15 
    "<CHAR>",           //16
    "\"(\"",            //17
    "\")\"",            //18
  };

}
