package pl.edu.sybeto.synat.integration.tests.services.security;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemWriter;

/**
 * Writer that drops every chunk, so the security test's work ends in the processor.
 */
public class ServiceSecurityWriter implements ItemWriter<Object> {
    private static final Logger logger = LoggerFactory.getLogger(ServiceSecurityWriter.class);


    /**
     * Items are neither stored nor counted.
     */
    @Override
    public void write(List<? extends Object> items) throws Exception {
    }

}
