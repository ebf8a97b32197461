/*
 * Reads persons one by one from a source personality index, clusters each person's data with the
 * injected algorithm, and writes the resulting contribution sets to a target index. The reader,
 * processor and writer are created for each transform call. The same clustering algorithm instance
 * is passed to the processor for every person.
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

public class ClusterizedPersonalityIndexTransformer implements PersonalityIndexTransformer {
	private static Logger log = LoggerFactory.getLogger(ClusterizedPersonalityIndexTransformer.class);
	
	private final ClusteringAlg clusteringAlg;
	
	public ClusterizedPersonalityIndexTransformer(ClusteringAlg clusteringAlg) {
		this.clusteringAlg = clusteringAlg;
	}
	
	@Override
	public void transform(PersonalityIndex personalityIndexService, PersonalityIndex personalityIndexClusteredService) {
		// The target must accept the same keys as the source before anything is written to it.
		configurePersonalityIndexService(personalityIndexService, personalityIndexClusteredService);
		
		//create PersonBeingReader
		PersonBeingReader reader = new PersonBeingReader();
		reader.setPersonalityIndexService(personalityIndexService);
		//create processor
		PersonalityClusteringProcessor processor = new PersonalityClusteringProcessor();
		processor.setPersonalityIndexService(personalityIndexService);
		processor.setPersonalityIndexClusteredService(personalityIndexClusteredService);
		processor.setClusteringAlg(clusteringAlg);
		//create ContributionsWriter
		ContributionsWriter writer = new ContributionsWriter();
		writer.setPersonalityIndexClusteredService(personalityIndexClusteredService);	
		
		long startTotalTime = System.currentTimeMillis(); 
		PersonBeing personBeing;
		// The loop reads until the reader returns null, which marks the end of the source index.
		while ((personBeing = reader.read()) != null) {
			try{
				ContributionSetsCollection clusters = processor.process(personBeing);
				// The writer takes a list, so each person's result is wrapped as a one-element
				// list.
				writer.write(Collections.singletonList(clusters));
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
		// Elapsed time in milliseconds for the whole loop.
		log.debug("Total time: "+(System.currentTimeMillis() - startTotalTime));
	}

	private void configurePersonalityIndexService(PersonalityIndex personalityIndexService, PersonalityIndex personalityIndexClusteredService) {
		personalityIndexClusteredService.setAllowedKeys(personalityIndexService.getAllowedKeys());
	}

}
