/*
 * Copies a personality index into a clustered one, one person at a time. A PersonBeingReader pulls
 * each PersonBeing from the source index, a ClusteringProcessor given the clustering algorithm
 * turns it into a ContributionSetsCollection, and a ContributionsWriter stores that collection in
 * the target index. Before the loop starts, the target index inherits the source index's allowed
 * attribute keys when both are PersonalityIndexServiceImpl instances. A failure for one person is
 * printed and skipped, so the run continues with the next person.
 */
package pl.edu.sybeto.synat.services.index.disambiguation;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusteringAlg;
import pl.edu.sybeto.synat.services.index.disambiguation.process.ClusteringProcessor;
import pl.edu.sybeto.synat.services.index.disambiguation.process.ContributionsWriter;
import pl.edu.sybeto.synat.services.index.disambiguation.process.PersonBeingReader;
import pl.edu.sybeto.synat.services.index.disambiguation.tools.ContributionSetsCollection;
import pl.edu.sybeto.synat.services.index.personality.neo4j.PersonalityIndexServiceImpl;

/**
 * Klasa przeksztalcajaca indeks bytow personalizacji reprezentujacych bezpostrednie gromadzenie nauki
 * do indeksu, w ktorym wszystkie dotyczace jednego bytu sa skupiona w klastry (bazujace na podstawowych atrybutach).
 * 
 * @see PersonalityIndex
 * 
 */
public class ClusterizedPersonalityIndexTransformer implements PersonalityIndexTransformer {

    private static Logger log = LoggerFactory.getLogger(ClusterizedPersonalityIndexTransformer.class);

    /**
     * This is the single algorithm instance supplied at construction; every call of transform
     * hands this same object to its processor, so it serves every person read.
     */
    private final ClusteringAlg clusteringAlg;

    /**
     * Tworzy nowy personality index transformer.
     * @param clusteringAlg {@linkplain ClusteringAlg}
     */
    public ClusterizedPersonalityIndexTransformer(ClusteringAlg clusteringAlg) {
        this.clusteringAlg = clusteringAlg;
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.services.index.disambiguation.PersonalityIndexTransformer#transform(pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex, pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex)
     */
    @Override
    public void transform(PersonalityIndex personalityIndexService, PersonalityIndex personalityIndexClusteredService) {
        
        // This runs before the reader, processor and writer are built, so the target index already
        // has the source's allowed keys when the first clusters are written.
        configurePersonalityIndexService(personalityIndexService, personalityIndexClusteredService);
        
        PersonBeingReader reader = new PersonBeingReader();
        reader.setPersonalityIndexService(personalityIndexService);

        ClusteringProcessor processor = new ClusteringProcessor();
        processor.setPersonalityIndexService(personalityIndexService);
        processor.setPersonalityIndexClusteredService(personalityIndexClusteredService);
        processor.setClusteringAlg(clusteringAlg);
        
        ContributionsWriter writer = new ContributionsWriter();
        writer.setPersonalityIndexClusteredService(personalityIndexClusteredService);

        PersonBeing personBeing;

        long startTotalTime = System.currentTimeMillis();

        // The reader signals the end of the source index by returning null.
        while ((personBeing = reader.read()) != null) {
            try {
                ContributionSetsCollection clusters = processor.process(personBeing);
                writer.write(Collections.singletonList(clusters));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the elapsed wall-clock time of the whole loop in milliseconds, at debug level only.
        log.debug("Total time: " + (System.currentTimeMillis() - startTotalTime));
    }
    
    // Przenosi zbior dopuszczonych atrybutow z indeksu zrodlowego do indeksu klastrowanego,
    // gdy oba sa implementacjami PersonalityIndexServiceImpl.
    private void configurePersonalityIndexService(PersonalityIndex personalityIndexService,
            PersonalityIndex personalityIndexClusteredService) {
        // If either index is some other implementation, the allowed keys are left untouched.
        if (personalityIndexService instanceof PersonalityIndexServiceImpl
                && personalityIndexClusteredService instanceof PersonalityIndexServiceImpl) {
            PersonalityIndexServiceImpl personalityIndexServiceImpl = (PersonalityIndexServiceImpl) personalityIndexService;
            PersonalityIndexServiceImpl personalityIndexClusteredServiceImpl = (PersonalityIndexServiceImpl) personalityIndexClusteredService;
            personalityIndexClusteredServiceImpl.setAllowedKeys(personalityIndexServiceImpl.getAllowedKeys());
        }
    }
}
