/*
 * Turns a record id into the length of an optional prefix plus the id's uid text, unless static
 * test hooks say to fail. Ids added to a static set raise a GeneralServiceException, and the one
 * id held in a static field raises a RuntimeException. The hooks are shared by all instances, so
 * reset clears them between runs.
 */
package pl.edu.sybeto.synat.services.process.flow.simple;

import java.util.HashSet;
import java.util.Set;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

public class RecordIdToIntegerProcessor implements ItemProcessor<RecordId, Integer> {

    private String prefix;

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    
    public static RecordId THROW_CRITICAL_EXCEPTION_ON_ELEMENT = null;
    
    private static Set<RecordId> elementsToThrowException = new HashSet<RecordId>();

    @Override
    public Integer process(RecordId item) throws Exception {
        
        // The skippable check runs first, so an id that is in both hooks gets the
        // GeneralServiceException.
        if (elementsToThrowException.contains(item)) {
            throw new GeneralServiceException("Skippable exception on element "+item);
        }
        
        if (item.equals(THROW_CRITICAL_EXCEPTION_ON_ELEMENT)) {
            System.out.println("Rzucam wyjatkiem!");
            throw new RuntimeException("Critical exception on element "+item);
        }
        
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        builder.append(item.getUid());
        // Example: prefix "ab" and uid text "123" give 5; with no prefix set, the same id gives 3.
        return builder.length();
    }
    
    public static void addElementToThrowException(RecordId recordId) {
        elementsToThrowException.add(recordId);
    }

    public static void reset() {
        elementsToThrowException.clear();
        THROW_CRITICAL_EXCEPTION_ON_ELEMENT = null;
    }

}
