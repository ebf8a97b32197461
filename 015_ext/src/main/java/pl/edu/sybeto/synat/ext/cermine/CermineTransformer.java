/*
 * Service contract that turns an input stream into a list of YExportable objects, identified by
 * constant type and version strings.
 */
package pl.edu.sybeto.synat.ext.cermine;

import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.Service;

public interface CermineTransformer extends Service {
    
    /**
     * Interface fields are implicitly public static final, so these are shared constants.
     */
    String TYPE = "cermine-transformer";
    String SERVICE_VERSION = "0.0.1";
    
    List<YExportable> transform(InputStream pdfInputStream); 
    
    
}
