/*
 * Expands a bibliographic element into a single-item list holding the element as rebuilt by a
 * StructureBuilder. The builder is an anonymous subclass whose getElement fetches a record by id
 * from the given store, extracts its element, and builds that too, so each element looked up
 * during a build is itself built before being returned. convert returns an empty list for null
 * input or when the build gives null.
 */
package pl.edu.sybeto.synat.content.coansys.importer.converter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializerImpl;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureBuilder;
import pl.edu.sybeto.synat.logic.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.logic.model.utils.impl.RecordBwmetaExtractorImpl;

/**
 * 
 * A converter from element to elements with ancestors. 
 */
public class ElementToElementWithAncestorsConverter implements Converter<YElement, List<YElement>> {

    public static final Logger log = LoggerFactory.getLogger(ElementToElementWithAncestorsConverter.class);
    
    private RecordBwmetaExtractor recordBwmetaExtractor;

    private StructureBuilder structureBuilder;

    /**
     * Create a converter.
     * 
     * @param fetchDataStore
     *            a store which is used to obtain ancestors.
     */
    public ElementToElementWithAncestorsConverter(FetchDataStore fetchDataStore) {
        this.recordBwmetaExtractor = new RecordBwmetaExtractorImpl(new BWMetaDeserializerImpl());
        structureBuilder = new StructureBuilder() {
            // When extraction gives null, null is returned without building.
            public YElement getElement(String id) {
                // fetchDataStore is used inside this inner class, so the constructor parameter
                // must stay effectively final.
                YElement yElement =
                        recordBwmetaExtractor.extractElement(fetchDataStore.fetchRecord(new RecordId(id)));
                if (yElement != null) {
                    yElement = build(yElement);
                }
                return yElement;
            }
        };
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * pl.edu.sybeto.synat.content.coansys.importer.converter.Converter#convert(java
     * .lang.Object)
     */
    @Override
    public List<YElement> convert(YElement elem) {
        // The returned list is never null and holds at most one element, possibly none.
        List<YElement> result = new ArrayList<YElement>();
        if (elem != null) {
            YElement yElemtWithAncestors = structureBuilder.build(elem);
            if (yElemtWithAncestors != null) {
                result.add(yElemtWithAncestors);
            }
        }
        return result;
    }
}
