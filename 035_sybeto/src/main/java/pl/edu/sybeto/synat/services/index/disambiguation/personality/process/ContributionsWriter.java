/*
 * Writes clustering results to the destination index. For each collection it first deletes the
 * previously saved clustered person beings, with their contributions and profiles. It then copies
 * every contribution under a new person being id: the original id, then "__suffix_spacer__", then
 * the 1-based cluster number. For example, "p7" with two clusters gives "p7__suffix_spacer__1" and
 * "p7__suffix_spacer__2". All copies from the whole list go to the index in a single addDocuments
 * call, after every deletion.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.personality.process;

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
 * Spring batch system writer. Saves {@link Contribution}s from {@link ContributionSetsCollection} to Personality Index Service.
 */
public class ContributionsWriter implements ItemWriter<ContributionSetsCollection> {

    /**
     * Personality Index Service.
     */
    private PersonalityIndex personalityIndexClusteredService;

    /**
     * Personality Index Service setter.
     */
    public void setPersonalityIndexClusteredService(PersonalityIndex personalityIndexClusteredService) {
        this.personalityIndexClusteredService = personalityIndexClusteredService;
    }

    /**
     * Saves clustered contributions into Personality Index Service.
     * Deletes outdated data before storing new one.
     */
    @Override
    public void write(List<? extends ContributionSetsCollection> clustersList) throws Exception {
        // Typed with a lower bound so that gatherAllClusteredContributions can add to it. It only
        // ever holds Contribution copies, which is what the cast below relies on.
        Collection<? super Contribution> result = new ArrayList<Contribution>();
        for (ContributionSetsCollection clusters : clustersList) {
            gatherAllClusteredContributions(clusters, result);
        }
        personalityIndexClusteredService.addDocuments((Collection<PersonalityIndexDocument>) result);
    }

    /**
     * Gathers {@link Contribution}s from {@link ContributionSetsCollection}. Sets new {person being id}s for them.
     * 
     * @param result
     *            - gathered contributions.
     * @return number of clusters
     */
    private int gatherAllClusteredContributions(ContributionSetsCollection clusters, Collection<? super Contribution> result) {
        // Incremented before use, so numbering starts at 1. It follows the iteration order of the
        // collection, and an empty collection gives 0 and no copies.
        int clusterNumber = 0;
        // Deletion comes before the copies are made, so ids left by an earlier run with the same
        // suffixes are gone before the new ones are added.
        deleteOutOfDateData(clusters.getClusteredPersonBeings());
        for (Set<Contribution> singleCluster : clusters) {
            ++clusterNumber;
            for (Contribution c : singleCluster) {
                // The new id is built from the collection's person being id, not from the id
                // already stored in the contribution.
                result.add(copyContribution(clusters.getPersonBeing().getId(),c,clusterNumber));
            }
        }
        return clusterNumber;
    }

    /**
     * Deletes given {@link PersonBeing}s together with their {@link Contribution}s and person profiles, stored in Personality Index Service.
     * 
     * @param personBeingList
     */
    private void deleteOutOfDateData(List<PersonBeing> personBeingList) {
        for(PersonBeing pb : personBeingList){
            String nextToken = null;
            //delete contributions
            FetchPersonContributionsQuery fpcq = new FetchPersonContributionsQuery(pb.getId(), new PersonalityCriterion[]{}, new ContributionOrder[] {});
            // The first pass sends a null token. Paging stops when the result token is null or the
            // end marker "-1".
            do{
                FetchPersonContributionsResult fpcr = personalityIndexClusteredService.performSearch(fpcq, nextToken);
                nextToken = fpcr.getNextToken();
                List<String> contributionIdsToDelete = new ArrayList<String>();
                for(Contribution c : fpcr.getItemsOnPage()){
                    contributionIdsToDelete.add(c.getId());
                }
                // Each page's ids are deleted as soon as that page is fetched.
                personalityIndexClusteredService.deleteDocuments(contributionIdsToDelete);
            }while(nextToken != null && !nextToken.equals("-1"));
            
            //delete person profiles
            FetchPersonalityDataResult fpdr = personalityIndexClusteredService.performSearch(FetchPersonalityDataQuery.byBeingId(pb.getId()));
            List<String> personProfilesIdsToDelete = new ArrayList<String>();
            for(PersonProfile pp : fpdr.getBelongingProfiles()){
                personProfilesIdsToDelete.add(pp.getId());
            }
            personalityIndexClusteredService.deleteDocuments(personProfilesIdsToDelete);
            
            //delete person being
            personalityIndexClusteredService.deleteDocuments(new String[]{pb.getId()});
        }
    }
    
    /**
     * Only the person being id changes. The id, document id, role, order and every publication
     * attribute are carried over.
     */
    private Contribution copyContribution(String personBeingId, Contribution c, int clusterNumber) {
        Contribution result = new Contribution(c.getId(),
                personBeingId + generateSuffix(clusterNumber),
                c.getDocumentId(),
                c.getRole(),
                c.getOrder());
        for(Map.Entry<String, String> e : c.getPublicationAttributes().entrySet()){
            result.addPublicationAttribute(e.getKey(), e.getValue());
        }
        return result;
    }
    private String generateSuffix(int i) {
        // Uses the same spacer that the processor's regex on originPersonBeingId expects, which is
        // how later runs find these clusters again.
        return "__suffix_spacer__" + i;
    }
}
