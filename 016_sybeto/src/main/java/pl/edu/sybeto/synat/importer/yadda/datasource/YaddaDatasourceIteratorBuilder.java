/*
 * Spring bean that turns a process context into a YaddaDatasourceIterator. Parameters come from
 * context aux params. When "limitDataset" is present, its comma-separated ids are fetched
 * directly. Otherwise the catalog from the injected CatalogFacadeProvider is queried by types,
 * date range and tags, with an optional record limit.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Builds an iterator for Yadda repository.
 * 
 * @see YaddaDatasourceIterator
 * 
 */
public class YaddaDatasourceIteratorBuilder implements SourceIteratorBuilder<CatalogObjectMeta>, InitializingBean {

    /*                            ==== FIELDS =====                                           */

    /**
     * Catalog facade provider.
     */
    protected CatalogFacadeProvider catalogFacadeProvider;

    /*                            ==== INTERFACE IMPLEMENTATION ====                          */

    @Override
    public void afterPropertiesSet() throws Exception {
        // Fails at startup if the provider was not injected.
        Assert.notNull(catalogFacadeProvider);
    }

    /*                            ==== IMPLEMENTATION ====                                    */

    @SuppressWarnings("unchecked")
    @Override
    public SourceIterator<CatalogObjectMeta> build(ProcessContext ctx) {

        if (ctx == null) {
            throw new IllegalArgumentException();
        }

        // build iterator based on fields from ctx
        // a trigger's feed: the ids of its objects, separated by commas
        String datasetIds = (String) ctx.getAuxParam("limitDataset");
        // The list exists only when the parameter is set; for a null parameter the split below
        // runs on "" and yields no ids, so the null list is never touched.
        List<CatalogObjectMeta> dataset = datasetIds == null ? null : new ArrayList<CatalogObjectMeta>();
        // StringUtils.split drops empty tokens: "a,,b" gives two ids, and "" gives an empty list,
        // which still selects the fixed-list path with nothing to import.
        for (String id : StringUtils.split(StringUtils.defaultString(datasetIds), ',')) {
            dataset.add(new CatalogObjectMeta(new YaddaObjectID(id)));
        }
        String[] types = (String[]) ctx.getAuxParam("partTypes");
        Date from = (Date) ctx.getAuxParam("dateFrom");
        Date until = (Date) ctx.getAuxParam("dateTo");
        String[] tags = (String[]) ctx.getAuxParam("tags");
        String strRecordLimit = (String) ctx.getAuxParam("limitImportedElements");
        // The limit arrives as text; a non-numeric value makes parseInt throw
        // NumberFormatException.
        Integer recordLimit = strRecordLimit!=null?Integer.parseInt(strRecordLimit):null;

        if (types == null) {
            types = YaddaImporterConstants.DEFAULT_TYPES;
        }
        if (dataset == null) {
            return new YaddaDatasourceIterator(catalogFacadeProvider.getCatalogFacade(), types, from, until, tags, recordLimit);
        }else{
            // The record limit and the type, date and tag filters are not passed on this path.
            return new YaddaDatasourceIterator(dataset);
        }
    }

    @Override
    public IdExtractor<CatalogObjectMeta> getIdExtractor() {
        return new CatalogObjectMetadataIdExtractor();
    }

    /*                            ==== DEPENDENCIES ====                                      */

    /**
     * @param catalogFacadeProvider
     *            the catalogFacadeProvider to set
     */
    public void setCatalogFacadeProvider(CatalogFacadeProvider catalogFacadeProvider) {
        this.catalogFacadeProvider = catalogFacadeProvider;
    }
    
}
