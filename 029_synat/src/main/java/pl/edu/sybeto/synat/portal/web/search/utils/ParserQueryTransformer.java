package pl.edu.sybeto.synat.portal.web.search.utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.search.parser.ICMParser;
import pl.edu.sybeto.synat.portal.services.search.parser.ParseException;
import pl.edu.sybeto.synat.portal.services.search.parser.TokenMgrError;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.QueryTranslator;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * Parses the query language of the search box and translates the parsed tree into a search request
 * of the search type. A blank phrase gives a request without conditions; a phrase that cannot be
 * parsed gives one that carries the error "search.error.query.syntax".
 */
public class ParserQueryTransformer implements QueryTransformer {

	public static final String SYNTAX_ERROR = "search.error.query.syntax";

	private static final Logger logger = LoggerFactory.getLogger(ParserQueryTransformer.class);

	private QueryTranslator queryTranslator;

	@Override
	public AdvancedSearchRequest transformQuery(SearchType searchType, String query) {
		// The cast relies on the String overload returning an AdvancedSearchRequest. The blank and
		// error paths build one; the parsed path returns what the translator gives.
		return (AdvancedSearchRequest) transformQuery(searchType.getCode(), query);
	}

	@Override
	public SearchRequest transformQuery(String searchType, String query) {
		// A null, empty or whitespace-only phrase skips the parser and yields a request with only
		// the scheme set.
		if (StringUtils.isBlank(query)) {
			return new AdvancedSearchRequest.Builder().scheme(searchType).build();
		}
		try {
			// The phrase is encoded as UTF-8 and the parser is given the same encoding name; the
			// two must match.
			ICMParser parser = new ICMParser(new ByteArrayInputStream(query.getBytes(StandardCharsets.UTF_8)), "UTF8");
			return queryTranslator.toSearchRequest(searchType, parser.parseQuery());
		} catch (ParseException | TokenMgrError e) {
			logger.debug("Cannot parse query '{}': {}", query, e.getMessage());
			AdvancedSearchRequest request = new AdvancedSearchRequest.Builder().scheme(searchType).build();
			request.getErrors().addError(SYNTAX_ERROR);
			return request;
		}
	}

	@Required
	public void setQueryTranslator(QueryTranslator queryTranslator) {
		this.queryTranslator = queryTranslator;
	}
}
