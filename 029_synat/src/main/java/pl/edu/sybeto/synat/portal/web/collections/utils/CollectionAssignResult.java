package pl.edu.sybeto.synat.portal.web.collections.utils;

public class CollectionAssignResult {
}
