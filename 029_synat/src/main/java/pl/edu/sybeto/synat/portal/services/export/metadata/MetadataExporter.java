package pl.edu.sybeto.synat.portal.services.export.metadata;

public class MetadataExporter {
}
