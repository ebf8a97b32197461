package pl.edu.sybeto.synat.portal.services;

public interface InstitutionService {
}
