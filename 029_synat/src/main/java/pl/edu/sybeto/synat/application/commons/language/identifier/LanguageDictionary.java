package pl.edu.sybeto.synat.application.commons.language.identifier;

public class LanguageDictionary {
}
