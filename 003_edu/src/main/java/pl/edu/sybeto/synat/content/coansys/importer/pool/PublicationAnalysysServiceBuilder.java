/*
 * Builds a new PublicationAnalysisServiceImpl on each build call, from an HBase client taken from
 * the Spring context and the table name and column families set through the setters. The setters
 * must run before build, because unset fields are passed on as null.
 */
package pl.edu.sybeto.synat.content.coansys.importer.pool;

import org.apache.commons.lang3.builder.Builder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.PublicationAnalysisService;
import pl.edu.sybeto.coansys.transformers.impl.PublicationAnalysisServiceImpl;
import pl.edu.sybeto.synat.content.coansys.importer.HBaseClientThriftFailureResistant;

/**
 * 
 * A builder of the {@link PublicationAnalysisService} objects. Based on an null-argument constructor.
 * 
 *
 */
public class PublicationAnalysysServiceBuilder implements Builder<PublicationAnalysisService> {

    private String tableName;
    /**
     * The array is handed to the service as is, without a copy.
     */
    private String[] families;

    @Autowired
    private ApplicationContext context;
    
    @Override
    public PublicationAnalysisService build() {
        // The lookup is by type, so the context must hold exactly one bean of
        // HBaseClientThriftFailureResistant; otherwise getBean throws. Whether successive builds
        // share one client depends on that bean's scope.
        HBaseClient hBaseClient = context.getBean(HBaseClientThriftFailureResistant.class);
        return new PublicationAnalysisServiceImpl(hBaseClient, tableName, families);
    }

    /**
     * @param families the families to set
     */
    public void setFamilies(String[] families) {
        this.families = families;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
