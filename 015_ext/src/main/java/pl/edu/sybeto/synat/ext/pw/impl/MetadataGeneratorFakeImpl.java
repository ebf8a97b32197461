/*
 * Serves fake keyword lists for Polish and English, ignoring the content URL, with a numeric
 * suffix on each word that changes on every generateKeywords call. The constructor and each
 * generateKeywords call advance a shared counter and rebuild the keyword map. The startup and
 * shutdown hooks do nothing.
 */
package pl.edu.sybeto.synat.ext.pw.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceLifecycleAware;
import pl.edu.sybeto.synat.ext.pw.MetadataGenerator;

public class MetadataGeneratorFakeImpl extends ServiceBase implements MetadataGenerator, ServiceLifecycleAware {

    private Map<YLanguage, String[]> fakeKeywords;
    /**
     * Upper bound of the suffix cycle: suffixes run 1 up to index+1, then 0, then repeat.
     */
    private int index;
    private int currentIndex;
    

    /**
     * Note that information in base class must be updated and therefore
     * super-class constructor with parameters is called properly. 
     */
    public MetadataGeneratorFakeImpl(int index) {
        super(MetadataGenerator.TYPE, MetadataGenerator.SERVICE_VERSION);
        
        this.index = index;
        // The counter is advanced here already, so the first suffix returned is 1, not 0.
        gemerateFakeKeywords();
    }
    
    public MetadataGeneratorFakeImpl() {
        this(0);
    }
    
    @Override
    public void startup() {
        
    }

    @Override
    public void shutdown() {
        
    }
    
    @Override
    public List<String> generateKeywords(YLanguage language, String url) {
        List<String> keywords = new ArrayList<String>();
        
        // A language without an entry yields an empty list rather than null.
        if (fakeKeywords.containsKey(language)) {
            keywords.addAll(Arrays.asList(fakeKeywords.get(language)));
        }
        
        // Rebuilt after copying, so this call returns the current words and the next call gets the
        // next suffix.
        gemerateFakeKeywords();
        return keywords;
    }
    
    // Advances the numeric suffix so that consecutive calls return different keywords.
    private void gemerateFakeKeywords(){
        
        // Compares the value before the increment. For example, with index 0 the suffix runs 1, 0
        // (because 1 > 0 resets it), 1, 0.
        if (currentIndex++ > index) {
            currentIndex = 0;
        }
        
        fakeKeywords = new HashMap<YLanguage, String[]>();
        fakeKeywords.put(YLanguage.Polish, getPolishWords(currentIndex));
        fakeKeywords.put(YLanguage.English, getEnglishWords(currentIndex));
        
    }

    @Override
    public List<YLanguage> getSupportedLanguages() {
        // The map is always rebuilt with exactly Polish and English, so the list holds those two
        // in hash order.
        return new ArrayList<YLanguage>(fakeKeywords.keySet());
    }
    
    private String[] getPolishWords(int currentIndex){
        return new String[] {"dom"+currentIndex, "trawa"+currentIndex, "bocian"+currentIndex};
    }
 
    private String[] getEnglishWords(int currentIndex) {
        return new String[] { "house"+currentIndex, "grass"+currentIndex,
                "stork"+currentIndex };
    }
}
