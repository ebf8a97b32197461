/*
 * Keeps flow definitions on the file system, with one directory per flow id under a repository
 * directory that is created if missing. Each flow directory holds the main configuration in a file
 * named after the id, each additional resource in a file under its own name, and flow.properties
 * with the optional name and description. getFlowDefinition and listFlowInfoDefinitions rely on
 * this layout: any other file in the directory counts as an additional resource. Every id and
 * resource name is checked by resolveInside so it cannot point outside its base directory.
 * Defining a flow whose id already exists first deletes the old directory, so a definition
 * replaces its earlier version rather than merging with it.
 */
package pl.edu.sybeto.synat.services.process.flow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

public class FileFlowRegister implements FlowRegister {

    private static final Logger logger = LoggerFactory.getLogger(FileFlowRegister.class);
    
    /**
     * A name of a file used to store basic flow info (flow name and description) 
     */
    public static final String FLOW_INFO_FILE = "flow.properties";
    /**
     * Property keys in flow.properties; readFlowInfo reads with the same keys that saveFlowInfo
     * writes.
     */
    public static final String FLOW_NAME_KEY = "flow_name";
    public static final String FLOW_DESC_KEY = "flow_description";
    
    private final String repoPath;
    
    public FileFlowRegister(String dirPath) {
        // Only one trailing separator is removed, so "flows/" becomes "flows" while "flows//"
        // becomes "flows/".
        repoPath = trimPath(dirPath);
        File repoFile = new File(repoPath);
        if (!repoFile.exists()) {
            // mkdirs also creates missing parent directories; a failure here stops construction.
            if (!repoFile.mkdirs()) {
                throw new RuntimeException("Repo path do not exists: " + repoPath);
            }
        }
    }
    
    private String trimPath(String dirPath) {
        if (dirPath != null && (dirPath.endsWith("/") || dirPath.endsWith("\\"))) {
            dirPath = dirPath.substring(0, dirPath.length()-1);
        }
        return dirPath;
    }

    @Override
    public void defineFlow(FlowDefinition definition) {
        // The steps write the id directory, the main configuration, the additional resources and
        // finally flow.properties, in that order; an IOException in any of them is rethrown
        // unchecked and leaves whatever was already written in place.
        try {
            File idDir = createIdDir(definition.getFlowId());
            saveConfigurationFile(definition, idDir);
            saveAdditionalConfigurationFiles(definition, idDir);
            saveFlowInfo(definition, idDir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins the name to the base directory and compares canonical paths, so "." and ".." segments
     * and symbolic links are resolved before the check. For example, with base /repo the name
     * "../x" becomes /x, which does not start with "/repo/", and an IllegalArgumentException is
     * thrown. The name "." resolves to /repo itself, which lacks the trailing separator, so it is
     * rejected too.
     */
    private File resolveInside(File baseDir, String name) {
        File file = new File(baseDir.getPath() + "/" + name);
        try {
            String basePath = new File(baseDir.getPath() + "/").getCanonicalPath();
            // The trailing separator keeps a sibling such as /repo2 from passing the prefix test
            // for /repo.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!file.getCanonicalPath().startsWith(prefix)) {
                throw new IllegalArgumentException("Path " + name + " points outside of " + basePath);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve path " + name, e);
        }
        return file;
    }

    private File createIdDir(String id) throws IOException {
        if (id != null && !id.isEmpty()) {
            File idDir = resolveInside(new File(repoPath), id);
            if (idDir.exists()) {
                // An existing definition is removed so that the createNewFile calls below start
                // from an empty directory.
                removeFlowDefinition(id);
            }
            // mkdir, unlike mkdirs, does not create parents, so an id with several path segments
            // fails unless its parent directory already exists.
            if (!idDir.mkdir()) {
                throw new IOException("Cannot create directory: " + idDir.getAbsolutePath());
            }
            return idDir;
        } else {
            throw new IOException("Flow deinition id can not be empty");
        }
    }

    private void saveConfigurationFile(FlowDefinition definition, File idDir) throws IOException, FileNotFoundException {
        // The main configuration file carries the flow id as its name; getFlowDefinition uses this
        // name to tell it apart from additional resources.
        File processingConfigurationFile = resolveInside(new File(idDir.getAbsolutePath()), definition.getFlowId());
        if (!processingConfigurationFile.createNewFile()) {
            throw new IOException("File " + processingConfigurationFile.getAbsolutePath() + " already exists");
        }
        InputStream processingConfigurationIn = definition.getProcessingConfiguration();
        OutputStream processingConfigurationOut = new FileOutputStream(processingConfigurationFile);
        IOUtils.copy(processingConfigurationIn, processingConfigurationOut);
        processingConfigurationIn.close();
        processingConfigurationOut.close();
    }

    private void saveAdditionalConfigurationFiles(FlowDefinition definition, File idDir) throws IOException,
            FileNotFoundException {
        // Runs after the main configuration is written, so a resource named like the flow id fails
        // createNewFile and stops the definition.
        for (String additionalPath : definition.listAdditionalResources()) {
            File additionalConfigurationFile = resolveInside(new File(idDir.getAbsolutePath()), additionalPath);
            if (!additionalConfigurationFile.createNewFile()) {
                throw new IOException("Cannot create " + additionalConfigurationFile.getAbsolutePath());
            }
            InputStream additionalConfigurationIn = definition.getAdditionalResource(additionalPath);
            OutputStream additionalConfigurationOut = new FileOutputStream(additionalConfigurationFile);
            IOUtils.copy(additionalConfigurationIn, additionalConfigurationOut);
            additionalConfigurationIn.close();
            additionalConfigurationOut.close();
        }
    }

    private void saveFlowInfo(FlowDefinition definition, File idDir) {
        File flowInfoFile = new File(idDir, FLOW_INFO_FILE);
        Properties properties = new Properties();
        // Properties rejects null values, so a null name or description is left out and
        // reads back as null.
        if (definition.getFlowName() != null) {
            properties.put(FLOW_NAME_KEY, definition.getFlowName());
        }
        if (definition.getFlowDescription() != null) {
            properties.put(FLOW_DESC_KEY, definition.getFlowDescription());
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(flowInfoFile);
            properties.store(writer, "This file is generated by FlowRegister");
        } catch (IOException e) {
            // A failure to write the info is only logged, so the flow stays defined and later
            // reads give a null name and description.
            logger.warn("Unable to save property file {}", flowInfoFile, e);
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    @Override
    public FlowDefinition getFlowDefinition(String id) {
        FlowDefinition result = null;
        // Returns null when no directory exists for the id. The returned definition holds open
        // FileInputStreams for the configuration and each additional resource, which the caller
        // has to close.
        File idDir = resolveInside(new File(repoPath), id);
        if (idDir.exists()) {
            try {
                Map<String, InputStream> additionalPaths = new HashMap<String, InputStream>();
                for (String file : idDir.list()) {
                    // Every entry except the main configuration and flow.properties is opened as
                    // an additional resource, keyed by its file name.
                    if (!file.equals(id) && !file.equals(FLOW_INFO_FILE)) {
                        additionalPaths.put(file, new FileInputStream(new File(idDir, file)));
                    }
                }
                File configFile = new File(idDir, id);
                
                FlowInfo flowInfo = readFlowInfo(id, idDir);

                result = new FlowDefinitionImpl(id, new FileInputStream(configFile), additionalPaths, flowInfo.getFlowName(), flowInfo.getFlowDescription());
            } catch (FileNotFoundException e) {
                throw new GeneralServiceException(e, "Exception fetching configuration for element {}", id);
            }
        }
        return result;
    }
    
    private FlowInfo readFlowInfo(String flowId, File idDir) {
        File flowInfoFile = new File(idDir, FLOW_INFO_FILE);
        if (flowInfoFile.exists()) {
            Properties properties = new Properties();
            FileReader reader = null;
            try {
                reader = new FileReader(flowInfoFile);
                properties.load(reader);
            } catch (IOException e) {
                // On a read failure the properties stay empty or partly loaded, so missing keys
                // come back as null instead of an exception.
                logger.warn("Unable to read property file {}", flowInfoFile, e);
            } finally {
                IOUtils.closeQuietly(reader);
            }
            
            String flowName = properties.getProperty(FLOW_NAME_KEY);
            String flowDescription = properties.getProperty(FLOW_DESC_KEY);
            
            return new FlowInfo(flowId, flowName, flowDescription);
        } else {
            // A flow without flow.properties still gets an info object with its id and null name
            // and description.
            return new FlowInfo(flowId, null, null);
        }
    }

    @Override
    public List<String> listFlowDefinitions() {
        File repo = new File(repoPath);
        // Lists every entry name in the repository directory, files as well as flow directories.
        return Arrays.asList(repo.list());
    }

    @Override
    public void removeFlowDefinition(String id) {
        File idDir = resolveInside(new File(repoPath), id);
        if (idDir.exists()) {
            // Deletes only the direct entries of the flow directory; a failed delete is logged and
            // the method goes on.
            for (File file : idDir.listFiles()) {
                if (!file.delete()) {
                    logger.warn("Cannot delete file: " + file.getAbsolutePath());
                }
            }
            // If any entry could not be deleted the directory is not empty, so this delete fails
            // as well and is logged.
            if (!idDir.delete()) {
                logger.warn("Cannot delete directory: " + idDir.getAbsolutePath());
            }
        }
    }

    @Override
    public List<FlowInfo> listFlowInfoDefinitions() {
        File repo = new File(repoPath);
        List<FlowInfo> result = new ArrayList<FlowInfo>();
        if (repo.exists()) {
            for (File singleDir : repo.listFiles()) {
                // Only directories count as flows; the info built by readFlowInfo always has a
                // null modification date.
                if (singleDir.isDirectory()) {
                    String flowId = singleDir.getName();
                    FlowInfo flowInfo = readFlowInfo(flowId, singleDir);
                    result.add(flowInfo);
                }
            }
        }
        return result;
    }
}
