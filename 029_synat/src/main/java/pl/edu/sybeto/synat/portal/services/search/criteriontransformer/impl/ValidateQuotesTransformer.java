package pl.edu.sybeto.synat.portal.services.search.criteriontransformer.impl;

public class ValidateQuotesTransformer {
}
