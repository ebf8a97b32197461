/*
 * upgrade walks the definitions the DAO reports as having no hash, computes a hash for each and
 * saves each element back, one at a time. needsUpgrade asks the DAO only for a count, so callers
 * can skip that pass when nothing is missing. computeHash can also be called on its own and
 * changes nothing.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.flow.mongo.dao.FlowDefinitionDao;
import pl.edu.sybeto.synat.services.process.flow.mongo.model.FlowDefinitionElement;

/**
 * Keeps the content hashes of the stored flow definitions: the SHA-1 of the main context and of the
 * additional resources (by name). Definitions stored before hashing get their hash on upgrade.
 */
public class HashingElementManager {

    @Autowired
    private FlowDefinitionDao flowDefinitionDao;

    public boolean needsUpgrade() {
        return flowDefinitionDao.findFlowsCountWithoutHash() > 0;
    }

    public void upgrade() {
        for (FlowDefinitionElement element : flowDefinitionDao.findFlowsWithoutHash()) {
            element.setContentHash(computeHash(element));
            flowDefinitionDao.save(element);
        }
    }

    public String computeHash(FlowDefinitionElement element) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // A null main context or resource map adds nothing, so an element with neither is
            // hashed as empty input.
            if (element.getMainContext() != null) {
                digest.update(element.getMainContext().getBytes(StandardCharsets.UTF_8));
            }
            if (element.getAdditionalResources() != null) {
                // The resources are copied into a TreeMap so they are hashed in name order, and
                // the same content gives the same hash whatever order the stored map iterates in.
                // Each name's UTF-8 bytes go in just before its content.
                for (Map.Entry<String, byte[]> resource : new TreeMap<String, byte[]>(element.getAdditionalResources()).entrySet()) {
                    digest.update(resource.getKey().getBytes(StandardCharsets.UTF_8));
                    digest.update(resource.getValue());
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase, zero-padded hex digits per byte, so a byte of value 10 becomes
                // "0a" and the 20-byte SHA-1 digest gives 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-1, so this branch is not expected to
            // run.
            throw new GeneralServiceException(e);
        }
    }

    public void setFlowDefinitionDao(FlowDefinitionDao flowDefinitionDao) {
        this.flowDefinitionDao = flowDefinitionDao;
    }
}
