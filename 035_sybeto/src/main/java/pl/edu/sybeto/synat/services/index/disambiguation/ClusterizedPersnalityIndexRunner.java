/*
 * Command-line entry point that builds a source and a target personality index from two Spring XML
 * files, then runs a clustering transformation from the first into the second. The first two
 * arguments are the XML paths, and every further argument names an attribute key that becomes an
 * exact-match disambiguator. Those disambiguators feed one SimpleMeasure, which drives a
 * HierarchicalClustering handed to ClusterizedPersonalityIndexTransformer.
 */
package pl.edu.sybeto.synat.services.index.disambiguation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.FileSystemXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.services.index.disambiguation.algorithms.HierarchicalClustering;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Measure;
import pl.edu.sybeto.synat.services.index.disambiguation.disambiguators.ExactAttributeDisambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleClusterFactory;
import pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleMeasure;

import scala.actors.threadpool.Arrays;

public class ClusterizedPersnalityIndexRunner {
    public static void main(String[] argv) {
        String personalityIndexXml = null;
        String clusteredPersonalityIndexXml = null;
        // With fewer than two arguments the program prints the usage and exits with status 1, so
        // the code below always has both paths.
        if(argv.length>=2) {
            personalityIndexXml = argv[0];
            clusteredPersonalityIndexXml = argv[1];
        }else {
            System.out.println("Incorrect number of parameters");
            System.out.println("Usage: personalityIndexXml clusteredPersonalityIndexXml");
            System.exit(1);
        }

        // Arguments after the two paths become disambiguator keys, and with exactly two arguments
        // the copied range is empty and no disambiguators are created; for example, in.xml out.xml
        // keyA keyB yields the keys keyA and keyB.
        String[] disArgs = (String[]) Arrays.copyOfRange(argv, 2, argv.length);

        PersonalityIndex personalityIndexService = getInputPersonalityIndex(personalityIndexXml);
        PersonalityIndex personalityIndexClusteredService = getOutputPersonalityIndex(clusteredPersonalityIndexXml);

        PersonalityIndexTransformer personalityIndexTransformer = getPersonalityTransformer(disArgs);

        personalityIndexTransformer.transform(personalityIndexService, personalityIndexClusteredService);
    }

    private static PersonalityIndex getInputPersonalityIndex(String personalityIndexXml) {
        FileSystemXmlApplicationContext personalityIndexCtx = new FileSystemXmlApplicationContext(personalityIndexXml);
        return personalityIndexCtx.getBean("personalityIndexService", PersonalityIndex.class);
    }

    private static PersonalityIndex getOutputPersonalityIndex(String clusteredPersonalityIndexXml) {
        FileSystemXmlApplicationContext personalityIndexClusteredCtx = new FileSystemXmlApplicationContext(clusteredPersonalityIndexXml);
        PersonalityIndex personalityIndexClusteredService = personalityIndexClusteredCtx.getBean("personalityIndexClusteredService", PersonalityIndex.class);
        // The target index gets configureIndex with an empty argument array here, before any
        // transformation step touches it.
        personalityIndexClusteredService.configureIndex(new Object[0]);

        return personalityIndexClusteredService;
    }

    private static PersonalityIndexTransformer getPersonalityTransformer(String[] disArgs) {
        List<Disambiguator> disambiguators = new ArrayList<Disambiguator>();
        // Builds one ExactAttributeDisambiguator per key, each with the default weight of 1.0, in
        // the order the keys were given.
        for(String disArg : disArgs) {
            //TODO poprawa dla poszczegolnych filtrowan i ich parametrow (moze wczytywanie z lokalowego xml'a?)
            disambiguators.add(new ExactAttributeDisambiguator(disArg));
        }

        Measure m = new SimpleMeasure(disambiguators);

        return new ClusterizedPersonalityIndexTransformer(
                new HierarchicalClustering(new SimpleClusterFactory(), m));
    }
}
