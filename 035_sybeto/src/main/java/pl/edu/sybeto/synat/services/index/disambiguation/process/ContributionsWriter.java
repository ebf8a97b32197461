/*
 * Writes a chunk of clustering results to the clustered index. For each ContributionSetsCollection
 * it first deletes what is stored for the saved clustered beings: their contributions page by
 * page, then their profiles, then the being documents. It then copies each contribution under a
 * new person being id made of the original id, a spacer and the 1-based cluster number. Copies
 * from all items go into one list, which is added with a single addDocuments call after every
 * deletion in the chunk has been issued.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonalityDataQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonalityDataResult;
import pl.edu.sybeto.synat.services.index.disambiguation.tools.ContributionSetsCollection;

/**
 * ContributionsWriter is used to write clustered contributions which are grouped with ContributionSetsCollection.
 * In this writer old data for specific person being is deleted from person personality index and replaced
 * with clustered contributions
 * 
 * @see ContributionSetsCollection 
 * @see ItemWriter
 * 
 */
public class ContributionsWriter implements ItemWriter<ContributionSetsCollection> {

    private PersonalityIndex personalityIndexClusteredService;

    public void setPersonalityIndexClusteredService(PersonalityIndex personalityIndexClusteredService) {
        this.personalityIndexClusteredService = personalityIndexClusteredService;
    }

    /**
     * Write items in <code>ContributionSetsCollection</code> list
     */
    public void write(List<? extends ContributionSetsCollection> items) throws Exception {
        Collection<PersonalityIndexDocument> result = new ArrayList<PersonalityIndexDocument>();
        for(ContributionSetsCollection clusters : items) {
            gatherAllClusteredContributions(clusters, result);
        }
        // Runs once per chunk, after the deletions for all items; the list is empty when no item
        // carried clusters.
        personalityIndexClusteredService.addDocuments(result);
    }
    
    private int gatherAllClusteredContributions(ContributionSetsCollection clusters, Collection<? super Contribution> result) {
        int clusterNumber = 0;
        // Runs for each item before its copies are made; for a being whose clusters were up to
        // date, the processor passes an empty list and nothing is deleted.
        deleteOutOfDateData(clusters.getClusteredPersonBeings());
        for (Set<Contribution> singleCluster : clusters) {
            // Numbers start at 1 and follow the collection's iteration order. For example, the
            // third cluster of being p1 yields person being id p1__suffix_spacer__3, the same
            // suffix form ClusteringProcessor's pattern matches.
            ++clusterNumber;
            for (Contribution c : singleCluster) {
                result.add(copyContribution(clusters.getPersonBeing().getId(), c, clusterNumber));
            }
        }
        return clusterNumber;
    }

    private void deleteOutOfDateData (List<PersonBeing> personBeingList) {
        for (PersonBeing pb : personBeingList) {
            String nextToken = null;
            FetchPersonContributionsQuery fpcq = new FetchPersonContributionsQuery(pb.getId(), new PersonalityCriterion[] {}, new ContributionOrder[] {});
            // Contribution ids are deleted one page at a time, following tokens until null or
            // "-1", the same end test the processor uses.
            do {
                FetchPersonContributionsResult fpcr = personalityIndexClusteredService.performSearch(fpcq, nextToken);
                nextToken = fpcr.getNextToken();
                List<String> contributionIdsToDelete = new ArrayList<String>();
                for (Contribution c : fpcr.getItemsOnPage()) {
                    contributionIdsToDelete.add(c.getId());
                }
                personalityIndexClusteredService.deleteDocuments(contributionIdsToDelete);
            } while (nextToken != null && !nextToken.equals("-1"));

            // After its contributions, the profiles belonging to the being are deleted, then the
            // being document itself by its id.
            FetchPersonalityDataResult fpdr = personalityIndexClusteredService.performSearch(FetchPersonalityDataQuery.byBeingId(pb.getId()));
            List<String> personProfilesIdsToDelete = new ArrayList<String>();
            for (PersonProfile pp : fpdr.getBelongingProfiles()) {
                personProfilesIdsToDelete.add(pp.getId());
            }
            personalityIndexClusteredService.deleteDocuments(personProfilesIdsToDelete);
            personalityIndexClusteredService.deleteDocuments(pb.getId());
        }
    }
    
    /**
     * Keeps the contribution id, document id, role, order and each publication attribute, with the
     * person being id replaced by the clustered one.
     */
    private Contribution copyContribution(String personBeingId, Contribution c, int clusterNumber) {
        Contribution result = new Contribution(c.getId(), personBeingId + generateSuffix(clusterNumber), c.getDocumentId(),
                                               c.getRole(), c.getOrder());
        for (Map.Entry<String, String> e : c.getPublicationAttributes().entrySet()) {
            result.addPublicationAttribute(e.getKey(), e.getValue());
        }
        return result;
    }
    
    /**
     * Spacer shared with the pattern in ClusteringProcessor; changing one without the other stops
     * saved clusters from being found.
     */
    private String generateSuffix(int i) {
        return "__suffix_spacer__" + i;
    }
    
}
