package pl.edu.sybeto.synat.portal.web;

public class SearchQueryFactoryTestBase {
}
