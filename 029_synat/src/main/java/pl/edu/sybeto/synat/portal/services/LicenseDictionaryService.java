package pl.edu.sybeto.synat.portal.services;

public class LicenseDictionaryService {
}
