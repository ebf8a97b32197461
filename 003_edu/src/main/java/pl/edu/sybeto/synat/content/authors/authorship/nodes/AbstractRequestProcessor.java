/*
 * Turns a user's works from an external source into authorship suggestions for documents found in
 * the fulltext index. doProcess fetches the source profile first and then the works. For each work
 * it looks the document up in the index by identifiers the subclass supplies, reads the document's
 * contributor metadata into a number-to-name map, and asks the subclass for the user's position
 * among the work's authors. Subclasses provide only the source-specific fetching and field
 * extraction, while the index search and suggestion building live here.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdentifierFormatter;
import pl.edu.sybeto.synat.content.authors.authorship.model.WorkType;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;

/**
 * Generic processor searching the index for publications listed in external services, e.g. ORCID and PBN, and
 * suggesting the user's authorship of them.
 *
 * @param <W> work type of the external service
 * @param <P> author profile type of the external service
 */

public abstract class AbstractRequestProcessor<W, P> implements RequestProcessor {
	/**
	 * Injected by Spring and used for every index lookup, with one search per identifier tried.
	 */
	@Autowired
	private FulltextIndexService indexService;

	protected abstract List<W> fetchWorks(UserProfile userProfile);
	
	protected abstract WorkType getWorkType(W work);

	protected abstract String getDoi(W work);
	
	protected abstract String getIsbn(W work);
	
	protected abstract String getEisbn(W work);

	protected abstract String getBwmetaId(W work);

	protected abstract Integer getPosition(W work,P  profile);
	
	protected abstract P  fetchProfile(UserProfile userProfile);

	/**
	 * Parses one contributorMetadata value of the form name, "_$$_", id. An id starting with the
	 * user URN prefix yields an empty map, so such contributors are left out. Otherwise the text
	 * before the first "@" is parsed as the integer key. Example: "Nowak J_$$_2@x" gives {2:
	 * "Nowak J"}. A value without the separator throws ArrayIndexOutOfBoundsException, and a
	 * non-numeric id throws NumberFormatException.
	 */
	protected Map<Integer, String> processContributor(String contributor) {
		Splitter splitter = Splitter.on("_$$_");
		String[] metadata = (String[]) IteratorUtils.toArray(splitter.split(contributor).iterator(), String.class);
		String namePart = metadata[0];
		String idString = metadata[1];
		if (idString.startsWith("urn:namespace:user")) {
			return new HashMap<Integer, String>();
		}
		Integer id = Integer.valueOf(Splitter.on("@").split(idString).iterator().next());
		return Collections.singletonMap(id, namePart);
	}

	/**
	 * Builds a query that matches one index field against one value and returns only the
	 * contributorMetadata field, which processWork reads.
	 */
	protected FulltextSearchQuery getQuery(String identifier, String value) {
		FieldRequest contributors = new FieldRequest("contributorMetadata");
		FieldCriterion criteria = new FieldCriterion();
		criteria.setField(identifier);
		criteria.setValue(value);
		ResultsFormat format = new ResultsFormat(new FieldRequest[]{contributors});
		return new FulltextSearchQuery(0, 1, format, new SearchCriterion[]{criteria});
	}

	/**
	 * The author name is filled only when a position is known and the contributor map holds more
	 * entries than that position. The name is then looked up with the position as the key, so it
	 * stays null if no contributor has that number.
	 */
	protected AuthorshipSuggestion createSuggestion(String bwmeta, Map<Integer, String> contributors, Integer position) {
		AuthorshipSuggestion suggestion = new AuthorshipSuggestion();
		suggestion.setAuthorNo(position);
		suggestion.setDocumentId(bwmeta);
		suggestion.setAuthorRole("author");
		if (position!=null && contributors.size() > position) {
			suggestion.setAuthorName(contributors.get(position));
		}
		return suggestion;
	}

	/**
	 * Returns null, not an empty list, when the source has no profile for the user or lists no
	 * works; an empty list means works were listed but none was found in the index. The profile is
	 * fetched first because the subclasses' fetchWorks read the external id without checking it.
	 */
	@Override
	public List<AuthorshipSuggestion> doProcess(UserProfile profile) {
		P userProfile = fetchProfile(profile);
		if (userProfile == null) {
			return null;
		}
		List<W> works = fetchWorks(profile);
		if (works.isEmpty()) {
			return null;
		}
		List<AuthorshipSuggestion> suggestions = new ArrayList<AuthorshipSuggestion>();
		for (W work : works) {
			AuthorshipSuggestion suggestion = processWork(work, userProfile);
			if (suggestion != null) {
				suggestions.add(suggestion);
			}
		}
		return suggestions;
	}

	/**
	 * A work not found in the index produces no suggestion. Contributor values are merged into one
	 * map, so a later value with the same number overwrites an earlier name.
	 */
	private AuthorshipSuggestion processWork(W work,P  profile) {
		FulltextSearchResult result = getPublication(work);
		if (result==null){
			return null;
		}
		String bwmeta = result.getDocId();
		ResultField contributorsField = result.getField("contributorMetadata");
		Map<Integer, String> contributors = new HashMap<Integer, String>();
		for (String value : contributorsField.getValues()) {
			contributors.putAll(processContributor(value));
		}
		Integer position = getPosition(work, profile);
		return createSuggestion(bwmeta, contributors, position);
	}

	/**
	 * Tries identifiers in a fixed order and stops at the first hit. The BWMETA id is matched
	 * against the plain id field, then the DOI is tried, and, for books only, ISBN and then EISBN;
	 * these last three are matched against external identifier fields.
	 */
	private FulltextSearchResult getPublication(W work) {
		WorkType workType = getWorkType(work);
		FulltextSearchResult result = getPublication(work,getBwmetaId(work), "id",false);
		if (result == null) {
			result = getPublication(work,getDoi(work), "bwmeta1.id-class.DOI",true);
		}
		if (result == null && workType==WorkType.BOOK){
			result = getPublication(work,getIsbn(work), "bwmeta1.id-class.ISBN",true);
			if (result==null){
				result = getPublication(work,getEisbn(work), "bwmeta1.id-class.EISBN",true);
			}
		}
		return result;
	}

	/**
	 * A null identifier skips the search. External schemes are prefixed with the current external
	 * identifiers field name. The value is simplified by IdentifierFormatter before matching, and
	 * only the first result is used.
	 */
	private FulltextSearchResult getPublication(W work,String identifier, String scheme,boolean externalIdentifier) {
		if (identifier == null) {
			return null;
		}
		String fieldName=externalIdentifier?"indexedExternalIdentifiers___current___"+scheme:scheme;
		FulltextSearchResults results = indexService.performSearch(getQuery(fieldName,
				IdentifierFormatter.simplify(identifier)));
		if (results.getCount() == 0) {
			return null;
		}
		FulltextSearchResult result = results.getResults().get(0);
		return result;
	}
}
