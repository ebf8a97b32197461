package pl.edu.sybeto.synat.portal.services.export.metadata;

public interface HtmlMetadataTransformer {
}
