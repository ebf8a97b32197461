package pl.edu.sybeto.synat.logic.services.issue.mantis.core;

import java.math.BigInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.pool2.ObjectPool;
import org.springframework.beans.factory.InitializingBean;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import biz.futureware.mantisconnect.ObjectRef;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.logic.services.issue.mantis.model.ProjectCategoryPair;

/**
 * Category mapping read from the configuration: each "mapping" node names a portal category
 * ("portalCategory"), a Mantis project ("mantisProject"; its id is asked from Mantis, or without a
 * Mantis proxy pool read from "mantisProjectId") and a category of that project ("mantisCategory").
 */
public class ConfigurationIssueCategoryMapper extends MapIssueCategoryMapper implements InitializingBean {

    private ConfigurationNode configurationNode;

    private ObjectPool<MantisConnectPortTypeProxy> mantisProxyPool;

    public void setConfigurationNode(ConfigurationNode configurationNode) {
        this.configurationNode = configurationNode;
    }

    public void setMantisProxyPool(ObjectPool<MantisConnectPortTypeProxy> mantisProxyPool) {
        this.mantisProxyPool = mantisProxyPool;
    }

    /**
     * @throws GeneralServiceException
     *             when a mapping lacks a value, a portal category is mapped twice or Mantis can't
     *             be asked for a project
     */
    @Override
    public void afterPropertiesSet() {
        BiMap<String, ProjectCategoryPair> map = HashBiMap.create();
        // Reads mapping(0), mapping(1) and so on until an index has none of the three keys. A gap
        // in the numbering therefore ends the list.
        for (int i = 0;; i++) {
            String key = "mapping(" + i + ").";
            String portalCategory = configurationNode.getString(key + "portalCategory");
            String projectName = configurationNode.getString(key + "mantisProject");
            String category = configurationNode.getString(key + "mantisCategory");
            // A node with only some of the keys does not end the loop. It fails the check below
            // instead.
            if (portalCategory == null && projectName == null && category == null) {
                break;
            }
            // Rejects blank values and a portal category already seen. Without a pool, it also
            // rejects a mapping that has no project id.
            if (StringUtils.isBlank(portalCategory) || StringUtils.isBlank(projectName) || StringUtils.isBlank(category)
                    || map.containsKey(portalCategory) || mantisProxyPool == null && configurationNode.getString(key + "mantisProjectId") == null) {
                throw new GeneralServiceException("Issue category mapping {} is incomplete or repeated", i);
            }
            // With a pool, Mantis is asked for the id, so this start-up step needs the tracker to
            // be reachable.
            BigInteger id = mantisProxyPool != null ? projectId(projectName) : configurationNode.getBigInteger(key + "mantisProjectId");
            // If two portal categories map to one project id and category, the BiMap throws
            // IllegalArgumentException, because its values must be unique too.
            map.put(portalCategory, new ProjectCategoryPair(new ObjectRef(id, projectName), category));
        }
        // The inherited map is replaced only after every mapping has been read, so a failure
        // leaves the previous map in place.
        setCategoryMap(map);
    }

    private BigInteger projectId(String projectName) {
        try {
            MantisConnectPortTypeProxy proxy = mantisProxyPool.borrowObject();
            try {
                return proxy.mc_project_get_id_from_name(projectName);
            } finally {
                // The proxy is returned even when the lookup throws, so a failed lookup keeps no
                // proxy out of the pool.
                mantisProxyPool.returnObject(proxy);
            }
        } catch (Exception e) {
            throw new GeneralServiceException(e, "Mantis project {} can't be found", projectName);
        }
    }
}
