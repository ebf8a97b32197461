/*
 * Turns one person being into a set of contribution clusters. It reads the being's Version meta
 * attribute and finds the clustered beings already saved for it in the clustered index. If every
 * saved being is at least that version, clustering is skipped. Otherwise it resets the shared
 * ClusteringAlg and feeds it every contribution of the being from the source index, one page at a
 * time. It then runs the algorithm and returns the clusters together with the saved beings, so the
 * writer can replace them.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.process;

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
 * ClusteringProcessor is used to process individual person being and its contributions to
 * return clustered contributions
 * 
 * @see ItemProcessor
 * 
 */
public class ClusteringProcessor implements ItemProcessor<PersonBeing, ContributionSetsCollection>{

    /**
     * A single instance is reused for every item, so it holds state between calls to process.
     */
    private ClusteringAlg clusteringAlg;
    private PersonalityIndex personalityIndexService;
    /**
     * Index holding earlier clustering output, queried for saved clustered beings;
     * personalityIndexService is the source of the contributions that get clustered.
     */
    private PersonalityIndex personalityIndexClusteredService;

    public void setClusteringAlg(ClusteringAlg clusteringAlg) {
        this.clusteringAlg = clusteringAlg;
    }

    public void setPersonalityIndexService(PersonalityIndex personalityIndexService) {
        this.personalityIndexService = personalityIndexService;
    }

    public void setPersonalityIndexClusteredService(PersonalityIndex personalityIndexClusteredService) {
        this.personalityIndexClusteredService = personalityIndexClusteredService;
    }

    @Override
    public ContributionSetsCollection process(PersonBeing personBeing) throws Exception {
        // Result returned when the saved clusters are current: no clusters and an empty list of
        // saved beings, so nothing gets deleted or written for this being.
        ContributionSetsCollection clusteredContributions = new ContributionSetsCollectionImpl(personBeing, new ArrayList<PersonBeing>());
        long personBeingVersion = getPersonBeingVersion(personBeing);
        String personBeingId = personBeing.getId();
        List<PersonBeing> savedClusteredPersonBeings = getSavedClusteredPersonBeings(personBeingId);
        // False whenever no saved clustered beings exist, so a being with no earlier output always
        // goes through clustering.
        boolean areClustersUpToDate = areClusteredPersonBeingsUpToDate(personBeingVersion, savedClusteredPersonBeings);
        if(!areClustersUpToDate) {
            // Must come before contributions are added, so that contributions from the previous
            // person being are not clustered with this one.
            clusteringAlg.reset();
            addAllContributionsToClusteringAlg(clusteringAlg, personBeingId, personalityIndexService);
            Iterator<Set<Contribution>> clusteredContributionIterator = clusteringAlg.runAlgorithm();
            // Carries the saved clustered beings so the writer can delete their data before
            // writing the new clusters.
            clusteredContributions = new ContributionSetsCollectionImpl(personBeing, savedClusteredPersonBeings);
            while(clusteredContributionIterator.hasNext()) {
                Set<Contribution> cluster = clusteredContributionIterator.next();
                clusteredContributions.add(cluster);
            }
        }
        return clusteredContributions;
    }

    /**
     * A missing Version meta attribute counts as version 0; a non-numeric one makes Long.parseLong
     * throw NumberFormatException.
     */
    private long getPersonBeingVersion(PersonBeing personBeing) {
        String versionString = personBeing.getMetaAttributes().get("Version");
        long version = 0L;
        if (personBeing != null && versionString != null) {
            version = Long.parseLong(versionString);
        }
        return version;
    }

    private List<PersonBeing> getSavedClusteredPersonBeings(String personBeingId) {
        List<PersonBeing> personBeingList = new ArrayList<PersonBeing>();
        PersonBeingReader pbr = new PersonBeingReader();
        pbr.setPersonalityIndexService(personalityIndexClusteredService);
        // Matches saved beings whose META attribute originPersonBeingId is this id, then the
        // spacer, then one or more digits. For id p1 it matches p1__suffix_spacer__3 but not
        // p1__suffix_spacer__ or p1__suffix_spacer__3a.
        pbr.setPersonalityCriterion(new PersonalityCriterion[] { new AttributeRegexCriterion("originPersonBeingId", "^"+personBeingId+"__suffix_spacer__"+"\\d+"+"$", AttributeType.META) });
        PersonBeing personBeing = null;
        while ((personBeing = pbr.read()) != null) {
            personBeingList.add(personBeing);
        }
        return personBeingList;
    }

    private boolean areClusteredPersonBeingsUpToDate(long newClusterVersion, List<PersonBeing> personBeingList) {
        // Example: new version 5 with saved versions 5 and 4 gives false at the second being, so
        // reclustering runs; saved versions 5 and 6 give true. Every saved being must carry a
        // numeric Version, or Long.parseLong throws.
        boolean areClustersUpToDate = false;
        for(PersonBeing pb : personBeingList) {
            areClustersUpToDate = true;
            long savedPersonBeingVersion = Long.parseLong(pb.getMetaAttributes().get("Version"));
            if(savedPersonBeingVersion < newClusterVersion) {
                areClustersUpToDate = false;
                break;
            }
        }
        return areClustersUpToDate;
    }

    /**
     * Returns the number of contributions added. The do-while fetches the first page with a null
     * token, then follows each returned token until it is null or the end marker "-1".
     */
    private int addAllContributionsToClusteringAlg(ClusteringAlg clusteringAlg, String personBeingId, PersonalityIndex personalityIndexService) {
        int amountOfAddedContributions = 0;
        FetchPersonContributionsResult contributionResult;
        List<Contribution> contributions;
        String contributionsNextToken = null;
        do{
            contributionResult = getContributions(personBeingId, contributionsNextToken, personalityIndexService);
            contributionsNextToken = contributionResult.getNextToken();
            contributions = contributionResult.getItemsOnPage();
            for(Contribution c : contributions) {
                clusteringAlg.addContribution(c);
                amountOfAddedContributions++;
            }
        }while(contributionsNextToken != null && !contributionsNextToken.equals("-1"));
        return amountOfAddedContributions;
    }

    private FetchPersonContributionsResult getContributions(String personBeingId, String nextToken, PersonalityIndex personalityIndexService) {
        // Empty criteria and order arrays request all of the being's contributions, with no
        // ordering given.
        return personalityIndexService.performSearch(new FetchPersonContributionsQuery(personBeingId, new PersonalityCriterion[] {}, new ContributionOrder[] {}), nextToken);
    }

}
