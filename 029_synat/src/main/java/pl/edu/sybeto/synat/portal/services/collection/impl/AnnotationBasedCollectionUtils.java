package pl.edu.sybeto.synat.portal.services.collection.impl;

public class AnnotationBasedCollectionUtils {
}
