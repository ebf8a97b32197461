/*
 * Sends one PDF file from a fixed local path to the Cermine transformer service and prints the
 * list of metadata objects it returns; runInContext supplies the injected service.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.logic.services.cermine.transform.CermineTransformer;

/**
 * Prosty przykład usługi transformująca PDF na metadane Cermine
 */
public class CermineExample extends BaseExample{

    @SynatServiceRef(serviceId="CermineTransformerService")
    private CermineTransformer cermineTransformer;
    
    /**
     * Synat context with all services configured
     */
    public static void main( String[] args ) throws Exception {
        runInContext(CermineExample.class);
    }

    @Override
    protected void doInContext() throws Exception {
        testCerminTranformer();       
    }

    /**
     * Test transforming publication from PDF to bwmeta format
     * 
     */
    private void testCerminTranformer() {
        // Any failure, such as a missing file or a service error, is printed and not rethrown, so
        // doInContext returns normally and the context still closes.
        try {
            InputStream  pdfInputStream = new FileInputStream("/tmp/8900b0c7-b69c-39dc-8cbd-94217452a25f.pdf");
            List<YExportable> list = cermineTransformer.transform(pdfInputStream );
            System.out.println("list="+list);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
}
