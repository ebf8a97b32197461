package pl.edu.sybeto.synat.portal.services.search.impl;

public class MockIndexService {
}
