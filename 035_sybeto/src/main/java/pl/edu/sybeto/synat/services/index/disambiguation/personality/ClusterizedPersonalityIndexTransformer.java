/*
 * Reads every person being from a source index, clusters its contributions and writes the
 * clustered contributions to a destination index. transform builds a PersonBeingReader over the
 * source, a PersonalityClusteringProcessor over both indexes with the injected algorithm, and a
 * ContributionsWriter over the destination. It then pulls one person being at a time through
 * process and write. Before that, when both indexes are PersonalityIndexServiceImpl, the
 * destination takes the source's allowed keys. A failure on one person being is printed and the
 * loop moves on to the next.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.personality;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusteringAlg;
import pl.edu.sybeto.synat.services.index.disambiguation.tools.ContributionSetsCollection;
import pl.edu.sybeto.synat.services.index.disambiguation.personality.process.ContributionsWriter;
import pl.edu.sybeto.synat.services.index.disambiguation.personality.process.PersonBeingReader;
import pl.edu.sybeto.synat.services.index.disambiguation.personality.process.PersonalityClusteringProcessor;
import pl.edu.sybeto.synat.services.index.personality.neo4j.PersonalityIndexServiceImpl;

/**
 * Clusterizes {Person Being}s in Source Personality Index by analyzing their {Contribution}s and saves the Clusterized {Person Being}s and its {Contribution}s to Destination Personality Index. ={oldPersonBeingId}__suffix_spacer__{clusterIndex}= naming convention is used to carry the information about cluster belonging. Spring batch reader, processor and writer are used for data fetching, processing and saving.
 */
public class ClusterizedPersonalityIndexTransformer implements PersonalityIndexTransformer {

    /**
     * Logger.
     */
    private static Logger          log = LoggerFactory.getLogger(ClusterizedPersonalityIndexTransformer.class);

    /**
     * Algorithm used in clusterization process.
     */
    private final ClusteringAlg clusteringAlg;

    public ClusterizedPersonalityIndexTransformer(ClusteringAlg clusteringAlg) {
        this.clusteringAlg = clusteringAlg;
    }

    /**
     * Transforms personalityIndexService (PI) to clusterized PI (clusterizedPersonalityIndexService).
     */
    @Override
    public void transform(PersonalityIndex personalityIndexService, PersonalityIndex clusterizedPersonalityIndexService) {
        // Runs before any reading or writing, so contributions added to the destination are
        // checked against the same allowed keys as the source.
        configurePersonalityIndexService(personalityIndexService, clusterizedPersonalityIndexService);
        PersonBeingReader pbr = new PersonBeingReader();
        pbr.setPersonalityIndexService(personalityIndexService);

        PersonalityClusteringProcessor pcp = new PersonalityClusteringProcessor();
        pcp.setPersonalityIndexService(personalityIndexService);
        pcp.setPersonalityIndexClusteredService(clusterizedPersonalityIndexService);
        pcp.setClusteringAlg(clusteringAlg);

        ContributionsWriter cw = new ContributionsWriter();
        cw.setPersonalityIndexClusteredService(clusterizedPersonalityIndexService);

        long startTotalTime = System.currentTimeMillis();

        PersonBeing personBeing = null;
        // read fetches further source pages on demand and returns null once the last page is used
        // up, which ends the loop.
        while ((personBeing = pbr.read()) != null) {
            try {
                // When the saved clusters are at least as new as the source version, process
                // returns a collection with no clusters and no saved person beings, so the write
                // below deletes and adds nothing.
                ContributionSetsCollection clusters = pcp.process(personBeing);
                // The writer takes a list, so each result is wrapped and written on its own, right
                // after it is processed.
                cw.write(Collections.singletonList(clusters));
            } catch (Exception e) {
                // Catching per item keeps one failing person being from stopping the rest of the
                // run.
                e.printStackTrace();
            }
        }
        log.debug("Total time: " + (System.currentTimeMillis() - startTotalTime));
    }

    private void configurePersonalityIndexService(PersonalityIndex personalityIndexService,
            PersonalityIndex clusterizedPersonalityIndexService) {
        // For any other index implementation the allowed keys are left unchanged.
        if (!(personalityIndexService instanceof PersonalityIndexServiceImpl)
                || !(clusterizedPersonalityIndexService instanceof PersonalityIndexServiceImpl)) {
            return;
        }

        PersonalityIndexServiceImpl pisi = (PersonalityIndexServiceImpl) personalityIndexService;
        PersonalityIndexServiceImpl cpisi = (PersonalityIndexServiceImpl) clusterizedPersonalityIndexService;

        cpisi.setAllowedKeys(pisi.getAllowedKeys());
    }
}
