/*
 * Reads DOIs from the first column of CSV files, looks each one up through a CrossrefService taken
 * from a Spring XML context, and writes one output row per input row. main opens the context and
 * runs doWithCrossref for three input/output pairs in turn. The context is closed afterwards even
 * if a run throws. doWithCrossref loads the whole input and passes each DOI to findByCrossRef.
 * That method keeps only the first returned element and lets prepareLine flatten it into the DOI,
 * the title, then a name and affiliation cell pair for each person contributor.
 */
package pl.edu.sybeto.synat.sdk.client.script;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.crossref.CrossrefService;

/**
 * crossRef metadata harvesting
 */
public class DoiMetadataReader {
 
    public static void main(String[] args) throws Exception {

        // The service bean is looked up by type, so the XML file must define exactly one
        // CrossrefService bean.
        ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("services/crossref-service.xml");
        try {
            CrossrefService service = applicationContext.getBean(CrossrefService.class);

            // The three runs are sequential and each opens its own files. An exception in one
            // propagates out, so the later files are not processed.
            doWithCrossref(service, "/home/jdoe/dev/data/import/asmith/doi2013.csv", "/home/jdoe/dev/data/import/asmith/result2013.csv");
            doWithCrossref(service, "/home/jdoe/dev/data/import/asmith/doi2014.csv", "/home/jdoe/dev/data/import/asmith/result2014.csv");
            doWithCrossref(service, "/home/jdoe/dev/data/import/asmith/doi2015.csv", "/home/jdoe/dev/data/import/asmith/result2015.csv");
        } finally {
            applicationContext.close();
        }
    }
    
    private static void doWithCrossref(CrossrefService service, String inputFile, String outputFile) throws Exception {
        CSVReader reader = new CSVReader(new FileReader(inputFile));
        CSVWriter writer = new CSVWriter(new FileWriter(outputFile));
        try {
            // readAll keeps every row in memory. A header row would be looked up as if it were a
            // DOI.
            List<String[]> allLines = reader.readAll();
            
            int counter = 0;
            for(String[] columns : allLines) {
                // progress info
                counter++;
                // Every 50th row reports progress and flushes, so a crash loses at most the rows
                // written since the last flush. With 120 rows, reports appear at 50 and 100.
                if (counter % 50 == 0) {
                    System.out.println(counter + " of " + allLines.size());
                    writer.flush();
                }
                
                String doi = columns[0];
                String[] line = findByCrossRef(service, doi);
                writer.writeNext(line);
            }
        } finally {
            // closeQuietly ignores close failures. Closing the writer also writes out rows
            // buffered since the last flush.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(writer);
        }
    }
    
    private static String[] findByCrossRef(CrossrefService service, String doi) {
        List<YElement> metadata = service.getMetadata(doi);
    
        // Only the first element is used when the service returns several.
        if (!metadata.isEmpty()) {
            YElement firstElement = metadata.iterator().next();
            return prepareLine(firstElement, doi);
        } 
        System.out.println("No metadata found for " + doi);
        // An empty array is written in place of a result, so output rows stay in step with input
        // rows.
        return new String[] {};
    }
    
    /**
     * Row layout is the DOI, the title, then two cells per person contributor. For example, two
     * persons give six cells.
     */
    private static String[] prepareLine(YElement element, String doi) {
        List<String> line = new ArrayList<>();
        line.add(doi);
        String name = YModelUtils.getDefaultName(element);
        line.add(name);
        for(YContributor contributor : element.getContributors()) {
            if (contributor.isPerson()) {
                String contributorName = YModelUtils.getDefaultContributor(contributor);
                StringBuilder affiliationList = new StringBuilder();
                // Each affiliation reference is resolved against the element. Unresolved
                // references and blank texts are skipped, and the rest are joined with ", ". For
                // example, texts "X", "" and "Y" give "X, Y".
                for(String affId : contributor.getAffiliationRefs()) {
                    YAffiliation yAffiliation = element.getAffiliation(affId);
                    if (yAffiliation != null) {
                        String affText = yAffiliation.getSimpleText();
                        if (StringUtils.isNotBlank(affText)) {
                            if (affiliationList.length() > 0) {
                                affiliationList.append(", ");
                            }
                            affiliationList.append(affText);
                            
                        }
                    }
                }
                
                // The affiliation cell is added even when empty, so every contributor keeps
                // exactly two cells.
                line.add(contributorName);
                line.add(affiliationList.toString());
                
            }
        }
        return line.toArray(new String[]{});
    }
}
