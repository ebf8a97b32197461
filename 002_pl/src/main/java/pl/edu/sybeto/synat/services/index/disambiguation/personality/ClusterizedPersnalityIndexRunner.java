/*
 * Command-line entry point that loads a source and a target personality index from two Spring XML
 * files. It builds a clustering transformer from any further arguments and runs it to fill the
 * target index from the source. For example, "in.xml out.xml a b" reads in.xml and writes into the
 * index defined by out.xml, comparing persons on the attributes a and b.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.personality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.support.FileSystemXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.services.index.disambiguation.algorithms.HierarchicalClustering;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Measure;
import pl.edu.sybeto.synat.services.index.disambiguation.disambiguators.ExactAttributeDisambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.personality.cluster.ContributionClusterFactory;
import pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleMeasure;

public class ClusterizedPersnalityIndexRunner {
	
	public static void main(String[] argv) {
		String personalityIndexXml = null;
		String clusteredPersonalityIndexXml = null;
		// parse arguments
		if (argv.length >= 2) {
			personalityIndexXml = argv[0];
			clusteredPersonalityIndexXml = argv[1];
		} else {
			System.out.println("Incorrect number of parameters");
			System.out.println("Usage: personalityIndexXml clusteredPersonalityIndexXml");
			// The program exits here, so the two paths are never used while still null.
			System.exit(1);
		}
		// Every argument after the second becomes one attribute name for matching. With exactly
		// two arguments this array is empty, and the measure gets no disambiguators.
		String disArgs[] = Arrays.copyOfRange(argv,2,argv.length);
		//create personality service
		PersonalityIndex personalityIndexService = getInputPersonalityIndex(personalityIndexXml);
		PersonalityIndex personalityIndexClusteredService = getOutputPersonalityIndex(clusteredPersonalityIndexXml);

		PersonalityIndexTransformer personalityIndexTransformer = getPersonalityTransformer(disArgs);
		
		personalityIndexTransformer.transform(personalityIndexService, personalityIndexClusteredService);
	}

	private static PersonalityIndex getInputPersonalityIndex(String personalityIndexXml) {
		FileSystemXmlApplicationContext personalityIndexCtx = new FileSystemXmlApplicationContext(personalityIndexXml);
		// The bean must be named personalityIndexService in the input XML.
		PersonalityIndex personalityIndexService = personalityIndexCtx.getBean("personalityIndexService",PersonalityIndex.class);
		return personalityIndexService;
	}
	

	

	private static PersonalityIndex getOutputPersonalityIndex(String clusteredPersonalityIndexXml) {
		FileSystemXmlApplicationContext personalityIndexClusteredCtx = new FileSystemXmlApplicationContext(clusteredPersonalityIndexXml);
		// The bean must be named personalityIndexClusteredService in the output XML.
		PersonalityIndex personalityIndexClusteredService = personalityIndexClusteredCtx.getBean("personalityIndexClusteredService",PersonalityIndex.class);
		// The output index is configured with no arguments before it is handed to the transformer.
		personalityIndexClusteredService.configureIndex(new Object[0]);
		return personalityIndexClusteredService;
	}
	
	private static PersonalityIndexTransformer getPersonalityTransformer(String[] disArgs) {
		List<Disambiguator> disambiguators = new ArrayList<Disambiguator>();
		for(String disArg : disArgs) {
			// Each attribute name gets its own exact-match disambiguator, in the order given on
			// the command line.
			disambiguators.add(new ExactAttributeDisambiguator(disArg));
		}
		Measure m = new SimpleMeasure(disambiguators);
		// The measure combines all of the disambiguators, and hierarchical clustering groups
		// contribution clusters under that measure.
		PersonalityIndexTransformer personalityIndexTransformer = new ClusterizedPersonalityIndexTransformer(new HierarchicalClustering<>(new ContributionClusterFactory(), m));
		return personalityIndexTransformer;
	}
	
	

}
