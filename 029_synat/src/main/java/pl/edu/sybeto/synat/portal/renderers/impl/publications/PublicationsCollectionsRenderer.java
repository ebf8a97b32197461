package pl.edu.sybeto.synat.portal.renderers.impl.publications;

public class PublicationsCollectionsRenderer {
}
