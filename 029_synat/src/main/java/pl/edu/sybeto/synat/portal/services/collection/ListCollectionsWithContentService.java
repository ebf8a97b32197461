package pl.edu.sybeto.synat.portal.services.collection;

public class ListCollectionsWithContentService {
}
