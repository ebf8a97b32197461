/*
 * Tests how DefaultElementIdExtractorsWrapper picks an id extractor for an object. For an Integer
 * the id is its toString, and for an object with getId() it is that method's result. For a list,
 * the test takes the extractor chosen for the list and applies it to the list's single element,
 * and expects null when the list is empty or has more than one element. The private helpers do
 * that unwrapping, so the collection cases check both the test's own unwrapping and how the chosen
 * extractor handles its input.
 */
package pl.edu.sybeto.synat.services.process.item.dao;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.assertj.core.api.Assertions;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.ElementIdExtractor;

@Test(groups = "basic")
public class DefaultElementIdExtractorsWrapperTest {
    
    DefaultElementIdExtractorsWrapper extractorsWrapper = new DefaultElementIdExtractorsWrapper();
    
    public void shouldUseToString(){
        Integer number = new Integer(2);
        
        String result = extractorsWrapper.getExtractor(number).extractId(number);
        
        Assertions.assertThat(result).isEqualTo(number.toString());
    }
    
    public void shouldUseGetId(){
        GetId getId = new GetId();
        
        String result = extractorsWrapper.getExtractor(getId).extractId(getId);
        
        Assertions.assertThat(result).isEqualTo(getId.getId());
    }
    
    public void shouldGetFromOneElementCollection(){
        GetId getId = new GetId();
        List<GetId> list = Lists.newArrayList(getId);
        
        String result = getId(extractorsWrapper.getExtractor(list), list);
        
        Assertions.assertThat(result).isEqualTo(getId.getId());
    }
    
    public void shouldntGetFromManyElementsCollection(){
        List<GetId> list = Lists.newArrayList(new GetId(), new GetId());
        
        String result = getId(extractorsWrapper.getExtractor(list), list);
        
        Assertions.assertThat(result).isNull();
    }
    
    public void shouldBeNullFromEmptyCollection(){
        List<GetId> list = Lists.newArrayList();
        
        String result = getId(extractorsWrapper.getExtractor(list), list);
        
        Assertions.assertThat(result).isNull();
    }
    
    /**
     * The fixed id "ABC" lets assertions compare against getId() without any setup.
     */
    public static class GetId{
        public String getId(){
            return "ABC";
        }
    }

    /**
     * Unwraps the input the same way for each collection test, then hands the result, which may be
     * null, to the extractor chosen for the original input.
     */
    private String getId(ElementIdExtractor<Object> extractor, Object input) {
        Object obj = getObjectWithId(input);
        return extractor.extractId(obj);
    }

    /**
     * Traced: [a] gives a; [a, b] reads a, sees another element and gives null; [] gives null; a
     * non-iterable input such as an Integer is returned unchanged.
     */
    private Object getObjectWithId(Object input) {
        Iterator<?> iterator = null;
        if(input instanceof Iterator<?>){
            iterator = (Iterator<?>)input;
        }else if(input instanceof Iterable<?>){
            iterator = ((Iterable<?>)input).iterator();
        }
        if(iterator != null){
            Object obj = iterator.hasNext()?iterator.next():null;
            // A second element makes the result null, so only a one-element source yields a value.
            return iterator.hasNext()?null:obj;
        }else{
            return input;
        }
    }
    
}
