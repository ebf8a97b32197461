package pl.edu.sybeto.synat.portal.utils;

public class MockitoDeepEquals {
}
