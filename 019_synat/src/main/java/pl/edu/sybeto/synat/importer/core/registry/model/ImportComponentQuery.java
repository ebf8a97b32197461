package pl.edu.sybeto.synat.importer.core.registry.model;

/**
 * Query for import components; the registries list every component for it.
 */
public class ImportComponentQuery {

}
