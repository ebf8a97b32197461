/*
 * Maps free-text subject names to discipline category references using a properties table whose
 * keys and values are lowercased and stripped of spaces. Each subject is normalized the same way
 * and looked up. A hit's comma-separated codes are added once each, and the root of every
 * collected code is appended after them. For example, a table line "Computer Science = 11.2, 11.5"
 * matches the subject "computer science" and yields 11.2, 11.5 and then 11.
 */
package pl.edu.sybeto.synat.process.common.harvesting.impl;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.synat.process.common.harvesting.SubjectDisciplineMapper;

public class SimpleSubjectDisciplineMapper implements SubjectDisciplineMapper {

    private Properties properties;

    public SimpleSubjectDisciplineMapper(Properties properties) {
        setProperties(properties);
    }

    /**
     * The path is resolved through the system class loader and turned into a File. The resource
     * must therefore be a plain file reachable there; a missing resource makes getSystemResource
     * return null and the constructor fail.
     */
    public SimpleSubjectDisciplineMapper(String filepath) throws PatternSyntaxException, IllegalArgumentException, IOException, URISyntaxException {
        this(prepareCorrectPropertiesFromFile(new File(ClassLoader.getSystemResource(filepath).toURI())));
    }

    @Override
    public List<YCategoryRef> convertSubjects(List<String> subjects) {
        List<YCategoryRef> yCategoryRefs = new ArrayList<YCategoryRef>();

        for(String subject : subjects) {
            // Uses the same normalization the table gets at load time, so "Computer Science" is
            // looked up as "computerscience". Subjects with no entry add nothing.
            String tested = subject.replaceAll(" ", "").toLowerCase();
            if(!properties.containsKey(tested))
                continue;
            addDisciplines(yCategoryRefs, properties.getProperty(tested));
        }

        prepareRootDisciplines(yCategoryRefs);

        return yCategoryRefs;
    }

    public static Properties prepareCorrectPropertiesFromFile(File file) throws IOException, PatternSyntaxException, IllegalArgumentException {
        Properties properties = new Properties();
        String all = FileUtils.readFileToString(file);
        // Spaces are removed and case is lowered over the whole text before parsing, so keys,
        // values and separators such as " = " are all normalized alike.
        properties.load(IOUtils.toInputStream(all.replaceAll(" ", "").toLowerCase()));
        return properties;
    }

    private void addDisciplines(List<YCategoryRef> yCategoryRefs, String property) {
        for(String discipline : property.split(",")) {
            // A code reached through several subjects is kept once, going by YCategoryRef
            // equality.
            YCategoryRef newDiscipline = new YCategoryRef("disciplines", discipline);
            if(!yCategoryRefs.contains(newDiscipline))
                yCategoryRefs.add(newDiscipline);
        }
    }

    private void prepareRootDisciplines(List<YCategoryRef> yCategoryRefs) {
        Map<String, String> rootCategories = new LinkedHashMap<String, String>();
        prepareRootCategories(yCategoryRefs, rootCategories);
        // Roots are appended after all mapped codes, in first-seen order, each root once because
        // they are collected as map keys.
        for(String code : rootCategories.keySet()) {
            yCategoryRefs.add(new YCategoryRef("disciplines", code));
        }
    }

    private void prepareRootCategories(List<YCategoryRef> yCategoryRefs, 	Map<String, String> rootCategories) {
        for(YCategoryRef yCategoryRef : yCategoryRefs) {
            // Only the part before the first dot is kept, so "11.2.4" contributes "11", and a code
            // with no dot is its own root.
            String[] categoriesParts = yCategoryRef.getCode().split("\\.");
            rootCategories.put(categoriesParts[0], "");
        }
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

}
