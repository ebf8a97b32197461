/*
 * Feeds CatalogObjectMeta records to an import process, either from a live catalog query or from a
 * fixed list, through one CountingIterator. An optional recordLimit caps how many records are
 * handed out: next counts it down, and hasNext reports false once it reaches zero. Calls on the
 * wrapped iterator are synchronized on it, and getEstimatedSize combines its count with the limit.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;

/**
 * Iterator over a datasource.
 * 
 * @see SourceIterator
 * @see CatalogFacadeProvider
 *
 */
public class YaddaDatasourceIterator implements SourceIterator<CatalogObjectMeta> {

    /*                              ==== FIELDS ====                                           */

    /**
     * Object catalog.
     */
    protected ICatalogFacade<String> catalogFacade;
    
    /**
     * Iterator over catalog objects.
     */
    protected CountingIterator<CatalogObjectMeta> iterator;
    
    /*                              ==== INITIALIZATION ====                                   */

    /**
     * Initializes the iterator over the objects of the given catalog
     * matching the given types, dates and tags.
     * @param recordLimit 
     * 
     * @throws GeneralBusinessException
     *             if unable to iterate objects
     */
    public YaddaDatasourceIterator(ICatalogFacade<String> catalogFacade, String[] types, Date from, Date until, String[] tags, Integer recordLimit) {
        try {
            // Any failure of the catalog query is wrapped in a GeneralBusinessException.
            this.iterator = catalogFacade.iterateObjects(types, from, until,tags,false);
            this.recordLimit = recordLimit;
        } catch (Exception e) {
            throw new GeneralBusinessException(e, "Exception trying to iterate objects in the YADDA catalog", new Object[] {});
        }
    }
    
    /**
     * Initializes the iterator for a limited dataset.
     * @param objectsToFetch 
     * 
     * @throws GeneralBusinessException
     *             if unable to iterate objects
     */
    public YaddaDatasourceIterator(final List<CatalogObjectMeta> objectsToFetch) {
        try {
            this.iterator = new CountingIterator<CatalogObjectMeta>() {
                // The list is read when the iterator is created, so a null list fails here and is
                // wrapped by the catch below.
                Iterator<CatalogObjectMeta> objectsIterator = objectsToFetch.iterator();
                
                public boolean hasNext() {
                    return objectsIterator.hasNext();
                }

                public CatalogObjectMeta next() {
                    return objectsIterator.next();
                }

                public void remove() {
                    objectsIterator.remove();
                }

                // The count is the full list size, however many items were already taken.
                public int count() {
                    return objectsToFetch.size();
                }
            };
        } catch (Exception e) {
            throw new GeneralBusinessException(e, "Exception trying to iterate objects in the YADDA catalog", new Object[] {});
        }
    }

    /*                          ==== INTERFACE IMPLEMENTATION ====                              */

    protected Integer recordLimit;
   
    @Override
    public boolean hasNext() {
        // A null limit means unlimited; with a limit of 3, hasNext turns false after the third
        // next call.
        boolean recordLimitNotExcited = recordLimit==null || recordLimit>0;
        
        boolean hasNext;
        
        if (recordLimitNotExcited){
			synchronized (iterator) {
				hasNext = iterator.hasNext();
			}
        }else{
            hasNext=false;
        }

        return hasNext;
    }

    @Override
    public CatalogObjectMeta next() {
        
        // At zero the limit stops delivery: null is returned and the wrapped iterator is not
        // advanced.
        if (recordLimit!=null){
            if (recordLimit>0){
                recordLimit--;
            }else{
                return null;
            }
        }
        
        synchronized (iterator) {
			return iterator.next();
		}
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEstimatedSize() throws UnsupportedOperationException {
        // A count of zero or less is treated as unknown: the limit is returned if set, otherwise
        // the size is unsupported. With count 100, limit 10 gives 10, limit 200 gives 100, and no
        // limit gives 100.
        int count = iterator.count();
        if(count <= 0) {
            if(recordLimit == null) throw new UnsupportedOperationException();
            else return recordLimit;
        } else if(recordLimit == null || recordLimit >= count) return count;
        else return recordLimit;
    }

    @Override
    public void clean() {
    }

}
