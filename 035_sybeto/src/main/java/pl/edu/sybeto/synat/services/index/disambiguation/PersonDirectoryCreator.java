/*
 * Groups person beings by a group name, scores every pair of them with the registered
 * disambiguators and hands the resulting affinity matrix to a Clusterizer. For each group,
 * getPersonBeingIdsForGroupName pages ids out of the personality index, and calculateAffinity
 * builds a lower triangular matrix in the same order as those ids. The cluster number returned for
 * position i is then filed under the i-th id by addToMap. Disambiguators are summed in the order
 * they were added: the constructor adds the default one first, and addDisambiguator appends more.
 */
package pl.edu.sybeto.synat.services.index.disambiguation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonBeingsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeContraryCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeType;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.PersonBeingOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonBeingsResult;
import pl.edu.sybeto.synat.services.index.disambiguation.disambiguators.Disambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.disambiguators.StartWithAttributeDisambiguator;
import pl.edu.sybeto.yadda.analysis.relations.Clusterizer;

import scala.actors.threadpool.Arrays;

public class PersonDirectoryCreator {

	// Meta attribute key marking person beings already processed.
	private final String elementAlreadyProcessedKey = "__ELEMENT_ALREADY_PROCESSED_KEY__";

	/**
	 * Serves both as the cap on ids collected per group and as the contributions limit given to
	 * the default disambiguator.
	 */
	private int maxAmount = Integer.MAX_VALUE / 2;

	private PersonalityIndex personalityIndex;

	/**
	 * LinkedHashSet keeps insertion order and ignores a disambiguator already present by equals,
	 * so adding the same instance twice does not double its weight in the sum.
	 */
	private Set<Disambiguator> disambiguators = new LinkedHashSet<Disambiguator>();

	private String groupKey;

	private Clusterizer clusterizer;

	public PersonDirectoryCreator(PersonalityIndex personalityIndex) {
		this.personalityIndex = personalityIndex;
		// default properties
		disambiguators.add(new StartWithAttributeDisambiguator(personalityIndex, maxAmount, 1));
		clusterizer = new Clusterizer();
	}

	public void asd() {
		String elementAlreadyProcessedValue = new Long(System.currentTimeMillis()).toString();

		FetchPersonBeingsResult fpbr = personalityIndex.performSearch(new FetchPersonBeingsQuery(new PersonalityCriterion[] {
				new AttributeContraryCriterion(elementAlreadyProcessedKey, elementAlreadyProcessedValue, AttributeType.META),
				new AttributeRegexCriterion(groupKey, ".+", AttributeType.META) }, new PersonBeingOrder[] {}));
		Iterator<PersonBeing> personBeings = fpbr.getItemsOnPage().iterator();
		while (personBeings != null && personBeings.hasNext()) {
			PersonBeing personBeing = personBeings.next();
			
		}
	}

	public void runDisambiguation() {

		// Each group in this fixed list is processed on its own, and nothing carries over between
		// iterations.
		Iterator<String> groups = Arrays.asList(new String[] { "?", "??", "???" }).iterator();
		// for each author
		while (groups.hasNext()) {

			List<String> personBeingIds = getPersonBeingIdsForGroupName(groups.next());

			// A threshold of 0 makes each entry the plain weighted sum of the scores.
			double[][] affinity = calculateAffinity(personBeingIds, 0);

			// The loop below reads personBeingIds by the same index, so result position i is taken
			// to belong to the i-th id.
			int[] clusterization = clusterizer.clusterize(affinity);

			// Keyed by cluster number; each value lists the ids assigned to that cluster in list
			// order.
			Map<Integer, List<String>> clusters = new HashMap<Integer, List<String>>();

			for (int i = 0; i < clusterization.length; i++) {
				addToMap(clusters, clusterization[i], personBeingIds.get(i));
			}

		}
	}

	/**
	 * Builds a lower triangular affinity matrix: each entry is the weighted sum of all
	 * disambiguator scores for a pair of person beings, reduced by the threshold.
	 */
	private double[][] calculateAffinity(List<String> personBeingIds, double threshold) {
		int size = personBeingIds.size();
		// Row 0 stays null because it has no pairs below it, and row i holds i entries, so each
		// unordered pair is stored once. For example, 3 ids give rows null, [1 entry] and [2
		// entries], which is 3 pairs; an empty list gives an empty array.
		double[][] affinity = new double[size][];
		for (int i = 1; i < size; i++) {
			String personBeingId1 = personBeingIds.get(i);
			affinity[i] = new double[i];
			for (int j = 0; j < i; j++) {
				String personBeingId2 = personBeingIds.get(j);
				// Starting from the negative threshold subtracts it once per pair, not once per
				// disambiguator. With weights 1 and 0.5, scores 0.8 and 0.4 and threshold 0.2, the
				// entry is -0.2 + 0.8 + 0.2 = 0.8.
				double sum = -threshold;
				for (Disambiguator disambiguator : disambiguators) {
					double weight = disambiguator.weight();
					sum += weight * disambiguator.analyze(personBeingId1, personBeingId2);
				}
				affinity[i][j] = sum;
			}
		}
		return affinity;
	}

	/**
	 * Creates the list the first time a cluster number is seen and appends to it after that.
	 */
	private <K, V> void addToMap(Map<Integer, List<String>> clusters, Integer clusterization, String personBeingId) {
		List<String> values = clusters.get(clusterization);
		if (values == null) {
			values = new ArrayList<String>();
			values.add(personBeingId);
			clusters.put(clusterization, values);
		} else {
			values.add(personBeingId);
		}
	}

	/**
	 * Pages through all beings whose ordinary "author" attribute equals the group name, until the
	 * next token is null or "-1".
	 */
	private List<String> getPersonBeingIdsForGroupName(String groupName) {
		List<String> personBeingIds = new ArrayList<String>();

		FetchPersonBeingsQuery fetchPersonBeingsQuery = new FetchPersonBeingsQuery(new PersonalityCriterion[] { new AttributeCriterion("author",
				groupName, AttributeType.ORDINARY) }, new PersonBeingOrder[] {});

		String personBeingNextToken = null;
		do {
			// A null token requests the first page, and later passes send the token returned by
			// the previous page.
			FetchPersonBeingsResult personBeingsResult = personalityIndex.performSearch(fetchPersonBeingsQuery, personBeingNextToken);

			for (PersonBeing personBeing : personBeingsResult.getItemsOnPage()) {
				personBeingIds.add(personBeing.getId());
			}

			// The check runs only after a whole page has been added, so the list can pass
			// maxAmount by up to one page before the exception is thrown.
			if (personBeingIds.size() > maxAmount) {
				throw new RuntimeException("Can not add more personBeings, to much data for group: " + groupName);
			}

			personBeingNextToken = personBeingsResult.getNextToken();
		} while (personBeingNextToken != null && !personBeingNextToken.equals("-1"));

		return personBeingIds;
	}

	/**
	 * The added disambiguator is weighted into every affinity entry after the default one.
	 */
	public void addDisambiguator(Disambiguator disambiguator) {
		disambiguators.add(disambiguator);
	}
}
