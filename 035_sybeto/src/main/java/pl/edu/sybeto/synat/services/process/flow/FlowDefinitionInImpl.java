/*
 * Refers to files on disk by path and opens them only when asked. Each call gives a new
 * FileInputStream that the caller must close, and changes to the files show in later calls. A
 * missing file comes back as a GeneralServiceException naming the path. Additional resources are
 * addressed by file name, so two paths are told apart only by their last segment.
 */
package pl.edu.sybeto.synat.services.process.flow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * A flow definition kept in files: the processing configuration file and the additional resource
 * files, named by their file names. The flow id is the configuration file's base name.
 */
public class FlowDefinitionInImpl implements FlowDefinition {

    private static final long serialVersionUID = 1L;

    private final String processingConfigurationPath;
    private final String[] additionalPaths;

    public FlowDefinitionInImpl(String processingConfigurationPath) {
        this(processingConfigurationPath, new String[0]);
    }

    public FlowDefinitionInImpl(String processingConfigurationPath, String[] additionalPaths) {
        this.processingConfigurationPath = processingConfigurationPath;
        this.additionalPaths = additionalPaths;
    }

    private static InputStream open(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            throw new GeneralServiceException(e, "Flow definition file {} not found", path);
        }
    }

    @Override
    public InputStream getProcessingConfiguration() {
        return open(processingConfigurationPath);
    }

    @Override
    public InputStream getAdditionalResource(String resourceName) {
        // Paths are checked in array order and the first matching file name wins: with "a/x.xsl"
        // and "b/x.xsl", asking for "x.xsl" opens "a/x.xsl".
        for (String path : additionalPaths) {
            if (FilenameUtils.getName(path).equals(resourceName)) {
                return open(path);
            }
        }
        return null;
    }

    @Override
    public Set<String> listAdditionalResources() {
        // Keeps array order and drops repeated file names, so the set can be smaller than the path
        // array.
        Set<String> names = new LinkedHashSet<String>();
        for (String path : additionalPaths) {
            names.add(FilenameUtils.getName(path));
        }
        return names;
    }

    @Override
    public long getModificationTime() {
        // Uses the configuration file's time only; File.lastModified gives 0 when the file is
        // missing or cannot be read.
        return new File(processingConfigurationPath).lastModified();
    }

    @Override
    public String getFlowId() {
        // The base name drops the directories and the last extension: "/flows/import.xml" gives
        // "import".
        return FilenameUtils.getBaseName(processingConfigurationPath);
    }
}
