package pl.edu.sybeto.synat.services.index.disambiguation.personality.process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeType;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusteringAlg;
import pl.edu.sybeto.synat.services.index.disambiguation.tools.ContributionSetsCollection;
import pl.edu.sybeto.synat.services.index.disambiguation.tools.ContributionSetsCollectionImpl;

/**
 * Spring batch system processor. Clusterizes {@link PersonBeing}'s {@link Contribution}s.
 */
public class PersonalityClusteringProcessor implements ItemProcessor<PersonBeing, ContributionSetsCollection> {

    /**
     * {@link Contribution} clustering algorithm.
     */
    private ClusteringAlg<Contribution> clusteringAlg;

    /**
     * "Source" Personality Index Service. Used for fetching {@link Contribution}s for {@link PersonBeing} given in {@link PersonalityClusteringProcessor#process(PersonBeing)} method.
     */
    private PersonalityIndex                 personalityIndexService;

    /**
     * "Destination" Personality Index Service. Used for fetching "old " {@link PersonBeing}s. Those are {@link PersonBeing}s saved in "destination" Personality Index Service by previous "transform/save" actions related to "source" Personality Index Service.
     */
    private PersonalityIndex                 personalityIndexClusteredService;

    /**
     * Contribution clustering algorithm setter.
     */
    public void setClusteringAlg(ClusteringAlg<Contribution> clusteringAlg) {
        this.clusteringAlg = clusteringAlg;
    }

    /**
     * "Source" Personality Index Service setter. Used for fetching {@link Contribution}s for {@link PersonBeing} given in {@link PersonalityClusteringProcessor#process(PersonBeing)} method.
     */
    public void setPersonalityIndexService(PersonalityIndex personalityIndexService) {
        this.personalityIndexService = personalityIndexService;
    }

    /**
     * "Destination" Personality Index Service setter. Used for fetching "old " {@link PersonBeing}s. Those are {@link PersonBeing}s saved in "destination" Personality Index Service by previous "transform/save" actions related to "source" Personality Index Service.
     */
    public void setPersonalityIndexClusteredService(PersonalityIndex personalityIndexClusteredService) {
        this.personalityIndexClusteredService = personalityIndexClusteredService;
    }

    /**
     * Clusters contributions of {@link PersonBeing} given as parameter. Returns {@link ContributionSetsCollection} - algorithm output - with clustered {@link Contribution}s.
     */
    @Override
    public ContributionSetsCollection process(PersonBeing personBeing) throws Exception {

        // This default has no clusters and no saved clustered person beings. It is returned
        // unchanged when the saved clusters are up to date, so the writer deletes and stores
        // nothing for this person being.
        ContributionSetsCollection clusteredContributions = new ContributionSetsCollectionImpl(personBeing, new ArrayList<PersonBeing>());

        // fetch personBeing version
        long personBeingVersion = getPersonBeingVersion(personBeing);

        // get and check all related "to-be-clusterized" person beings
        String personBeingId = personBeing.getId();
        List<PersonBeing> savedClusteredPersonBeings = getSavedClusteredPersonBeings(personBeingId);
        // Clustering runs again only when there are no saved clusters, or when at least one saved
        // cluster has a lower version than the source person being.
        if (!areClusteredPersonBeingsUpToDate(personBeingVersion, savedClusteredPersonBeings)) {
            // The same algorithm instance is reused for every person being. Resetting it drops the
            // contributions added for the previous one.
            clusteringAlg.reset();
            // fill algorithm with contributions
            addAllContributionsToClusteringAlg(clusteringAlg, personBeingId, personalityIndexService);
            // run algorithm
            Iterator<Set<Contribution>> clusteredContributionIterator = clusteringAlg.runAlgorithm();
            // store results
            clusteredContributions = new ContributionSetsCollectionImpl(personBeing, savedClusteredPersonBeings);
            while (clusteredContributionIterator.hasNext()) {
                Set<Contribution> cluster = clusteredContributionIterator.next();
                clusteredContributions.add(cluster);
            }
        }
        return clusteredContributions;
    }

    /**
     * Returns {@link PersonBeing} version stored in meta attributes parameter.
     */
    private long getPersonBeingVersion(PersonBeing personBeing) {
        // A missing "Version" attribute counts as version 0. A value that is not a number throws
        // NumberFormatException.
        String versionString = personBeing.getMetaAttributes().get("Version");
        long version = 0L;
        if (personBeing != null && versionString != null) {
            version = Long.parseLong(versionString);
        }
        return version;
    }

    /**
     * Returns saved (clustered) {@link PersonBeing}s related to {person being id} given in personBeingId parameter.
     */
    private List<PersonBeing> getSavedClusteredPersonBeings(String personBeingId) {
        List<PersonBeing> personBeingList = new ArrayList<PersonBeing>();
        PersonBeingReader pbr = new PersonBeingReader();
        pbr.setPersonalityIndexService(personalityIndexClusteredService);
        // Matches destination person beings whose meta attribute originPersonBeingId is this id,
        // then "__suffix_spacer__", then digits. For example, "p7__suffix_spacer__12" matches, but
        // "p7__suffix_spacer__" and "p70__suffix_spacer__1" do not. This must stay in line with
        // ContributionsWriter.generateSuffix.
        pbr.setPersonalityCriterion(new PersonalityCriterion[] { new AttributeRegexCriterion("originPersonBeingId", "^"+personBeingId+"__suffix_spacer__"+"\\d+"+"$", AttributeType.META) });
        PersonBeing personBeing = null;
        while ((personBeing = pbr.read()) != null) {
            personBeingList.add(personBeing);
        }
        return personBeingList;
    }

    /**
     * Tests if given {@link PersonBeing}s have the same or newer {@link PersonBeing}'s version.
     * Returns false for an empty list.
     */
    private boolean areClusteredPersonBeingsUpToDate(long newClusterVersion, List<PersonBeing> personBeingList) {
        // An empty list gives false, so a person being with no saved clusters is always clustered.
        boolean areClustersUpToDate = false;
        for (PersonBeing pb : personBeingList) {
            areClustersUpToDate = true;
            // Every saved clustered person being must have a numeric "Version" meta attribute;
            // otherwise parsing throws.
            long savedPersonBeingVersion = Long.parseLong(pb.getMetaAttributes().get("Version"));
            // Equal or newer saved versions count as up to date. For example, with a source
            // version of 3, saved versions {3, 4} give true and {2, 4} give false.
            if (savedPersonBeingVersion < newClusterVersion) {
                areClustersUpToDate = false;
                break;
            }
        }
        return areClustersUpToDate;
    }

    /**
     * Adds {@link Contribution}s of {@link PersonBeing} given by personBeingId parameter to clustering algorithm.
     * Returns number of added {@link Contribution}s.
     */
    private int addAllContributionsToClusteringAlg(ClusteringAlg<Contribution> clusteringAlg, String personBeingId,
            PersonalityIndex personalityIndexService) {
        int amountOfAddedContributions = 0;
        String contributionsNextToken = null;
        // Contributions are read page by page until the next token is null or "-1".
        do {
            FetchPersonContributionsResult contributionResult = getContributions(personBeingId, contributionsNextToken, personalityIndexService);
            contributionsNextToken = contributionResult.getNextToken();
            List<Contribution> contributions = contributionResult.getItemsOnPage();
            for (Contribution c : contributions) {
                clusteringAlg.addItem(c);
                amountOfAddedContributions++;
            }
        } while (contributionsNextToken != null && !contributionsNextToken.equals("-1"));

        return amountOfAddedContributions;
    }

    /**
     * Creates a query for {@link Contribution}s related to {@link PersonBeing}'s with {person being id} given as a personBeingId parameter. Returns result of performed query.
     */
    private FetchPersonContributionsResult getContributions(String personBeingId, String nextToken, PersonalityIndex personalityIndexService) {

        FetchPersonContributionsResult personBeingsResult = personalityIndexService.performSearch(
                new FetchPersonContributionsQuery(personBeingId, new PersonalityCriterion[] {}, new ContributionOrder[] {}), nextToken);
        return personBeingsResult;
    }
}
