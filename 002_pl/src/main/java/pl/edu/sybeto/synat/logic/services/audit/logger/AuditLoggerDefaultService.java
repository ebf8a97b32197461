/*
 * Writes each audit map as one JSON object at INFO level through the class logger, using Gson;
 * e.g. a map {level=INFO} is logged as {"level":"INFO"}.
 */
package pl.edu.sybeto.synat.logic.services.audit.logger;

import com.google.gson.Gson;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.audit.Audit2Service;

public class AuditLoggerDefaultService implements Audit2Service {
    
    private Gson gson = new Gson();
    
    private Logger logger = LoggerFactory.getLogger(AuditLoggerDefaultService.class.getName());

    @Override
    public void audit(Map<String, String> map) {
        logger.info(gson.toJson(map));
    }

}
