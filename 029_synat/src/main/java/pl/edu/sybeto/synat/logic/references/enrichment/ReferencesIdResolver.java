package pl.edu.sybeto.synat.logic.references.enrichment;

public class ReferencesIdResolver {
}
