package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

public class MetadataExportBase {
}
