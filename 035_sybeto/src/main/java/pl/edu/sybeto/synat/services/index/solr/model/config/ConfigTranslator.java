package pl.edu.sybeto.synat.services.index.solr.model.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.index.solr.metadata.util.SchemaTranslator;
import pl.edu.sybeto.synat.services.index.solr.model.xml.config.CoreConfig;
import pl.edu.sybeto.synat.services.index.solr.model.xml.config.PropertyValue;
import pl.edu.sybeto.synat.services.index.solr.model.xml.config.RootConfig;
import pl.edu.sybeto.synat.services.index.solr.model.xml.util.RootConfigTranslator;

/**
 * Utility class containing conversion methods from marshalled to unmarshalled xml representation of configuration model for 
 * solr embedded server.
 * 
 */
public final class ConfigTranslator {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigTranslator.class);

    private static final String POST_PROCESS_SUFFIX = ".properties";

    /**
     * The context is built once and shared. Marshallers and unmarshallers are created per call
     * because JAXB does not guarantee they are thread-safe.
     */
    private static final JAXBContext JC;
    @Autowired
    private ConfigurableApplicationContext context;

    static {
        try {
            // An exception thrown here makes the class fail to initialise, so every later use of
            // ConfigTranslator fails too.
            JC = JAXBContext.newInstance(Config.class);
        } catch (JAXBException e) {
            LOG.warn("Failed to marshal: ", e);
            throw new GeneralServiceException(e, "Failed to instantiate configuration jaxb context", new Object[0]);
        }
    }

    /**
     * Saves configuration model into xml file.
     * 
     * @param config
     *            Config
     * @param file
     *            File where marshalled configuration should be saved
     */
    public void marshal(Config config, File file) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Marshal from:{} to file:{}", config, file.getAbsolutePath());
        }
        try {
            Marshaller marshaller = JC.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(config, file);
        } catch (JAXBException e) {
            LOG.warn("Failed to marshal: ", e);
            throw new GeneralServiceException(e, "Failed to marshal configuration", new Object[0]);
        }
    }

    /**
     * Saves configuration model into xml file.
     * 
     * @param config
     *            Config
     * @param output
     *            OutputStream where marshalled configuration should be saved
     */
    public void marshal(Config config, OutputStream output) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Marshal from:{} to outputStream.", config);
        }
        try {
            Marshaller marshaller = JC.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(config, output);
        } catch (JAXBException e) {
            LOG.warn("Failed to marshal: ", e);
            throw new GeneralServiceException(e, "Failed to marshal configuration", new Object[0]);
        }
    }

    /**
     * Read configuration model from specified xml source.
     * 
     * @param input
     *            InputStream
     * @return Config configuration instance after unmarshalling input stream's content.
     */
    public Config unmarshal(InputStream input) {
        LOG.debug("Unmarshal from inputStream..");
        try {
            Unmarshaller unmarshaller = JC.createUnmarshaller();
            Config config = (Config) unmarshaller.unmarshal(input);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Unmarshaled to:{}", config);
            }
            return config;
        } catch (JAXBException e) {
            LOG.warn("Failed to unmarshal: ", e);
            throw new GeneralServiceException(e, "Failed to unmarshal configuration", new Object[0]);
        }
    }

    /**
     * Read configuration model from specified xml file.
     * 
     * @param file
     *            File
     * @return Config configuration instance after unmarshalling file content.
     */
    public Config unmarshal(File file) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Unmarshal from file:{}", file.getAbsolutePath());
        }
        try {
            Unmarshaller unmarshaller = JC.createUnmarshaller();
            Config config = (Config) unmarshaller.unmarshal(file);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Unmarshaled to:{}", config);
            }
            return config;
        } catch (JAXBException e) {
            LOG.warn("Failed to unmarshal: ", e);
            throw new GeneralServiceException(e, "Failed to unmarshal configuration from file {}", new Object[] { file.getAbsolutePath() });
        }
    }

    /**
     * Remove embedded solr core file structure.
     * 
     * @param embeddedConfig
     *            EmbeddedConfig
     */
    public void removeSolrFileStructure(EmbeddedConfig embeddedConfig) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Remove embedded core file structure:{}", embeddedConfig);
        }

        String coreName = embeddedConfig.getCore();
        String solrHomePath = embeddedConfig.getSolrHome();

        File solrHome = new File(solrHomePath);
        File solrXml = new File(solrHome, "solr.xml");
        if (solrXml.exists()) {
            // Both rights are required because solr.xml may be rewritten after reading.
            if (!solrXml.canRead() || !solrXml.canWrite()) {
                throw new GeneralServiceException("No read/write access rights for solr configuration file: {}", new Object[] { solrXml.getAbsolutePath() });
            }

            RootConfig rootConfig = RootConfigTranslator.unmarshalFromSolrXml(solrXml);
            // solr.xml is rewritten only when it actually contained the core.
            if (rootConfig.contains(coreName)) {
                rootConfig.removeCore(coreName);
                RootConfigTranslator.marshalRootConfigToSolrXml(rootConfig, solrXml);
            } else {
                LOG.debug("No core in solrXml file with name:{}. Nothing to do.", coreName);
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No solrXml file found:{}. No core removed.", solrXml.getAbsolutePath());
            }
        }

        // The core directory is deleted even when solr.xml did not list the core or did not exist.
        File coreHome = new File(solrHome, coreName);
        if (coreHome.exists()) {
            try {
                FileUtils.forceDelete(coreHome);
            } catch (IOException e) {
                LOG.warn("Failed to delete solr core directory: {}", coreHome.getAbsolutePath(), e);
                throw new GeneralServiceException(e, "Failed to delete solr core directory: {}", new Object[] { coreHome.getAbsolutePath() });
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No solr core directory found:{}. Nothing to do.", coreHome.getAbsolutePath());
            }
        }
    }

    /**
     * Creates (if necessary) core structure with configuration and data files.
     * 
     * @param embeddedConfig
     *            EmbeddedConfig for configured core name and solr home directory
     * @param schema
     *            FulltextIndexSchema based on which prepare schema.xml configuration file
     * @param solrConfigXmlResource
     *            Resource from which perform a copy of solrconfig.xml to core configuration directory.
     * @param overwriteCore
     *            flag informing if existing core with given name should be replaced with new one or leaved untouched
     * @param parameters
     *            additional core properties saved in solr.xml file
     */
    public void createSolrFileStructure(EmbeddedConfig embeddedConfig, FulltextIndexSchema schema, Resource solrConfigXmlResource,
            boolean overwriteCore, Map<String, String> parameters) {
        LOG.debug("Checking solr file structure:{}. Using schema:{}. Overwrite core if exists:{}", embeddedConfig, schema, overwriteCore);

        String coreName = embeddedConfig.getCore();
        String solrHomePath = embeddedConfig.getSolrHome();

        File solrHome = new File(solrHomePath);
        File solrXml = new File(solrHome, "solr.xml");
        if (solrXml.exists()) {
            if (!solrXml.canRead() || !solrXml.canWrite()) {
                throw new GeneralServiceException("No read/write access rights for solr configuration file: {}", new Object[] { solrXml.getAbsolutePath() });
            }

            RootConfig rootConfig = RootConfigTranslator.unmarshalFromSolrXml(solrXml);
            // When overwriteCore is true, an existing core is replaced. This rewrites its solr.xml
            // entry, schema.xml, the static files and solrconfig.xml.
            if ((!overwriteCore) && rootConfig.contains(coreName)) {
                LOG.info("Configuration already exists for core name: {} in solr configuration: {}. Leaving unchanged.", coreName,
                        solrXml.getAbsolutePath());
            } else {
                addCoreToSolr(rootConfig, solrXml, solrHome, coreName, solrConfigXmlResource, schema, parameters);
            }
        } else {
            LOG.info("No solrXml found:{}. Building from scratch.", solrXml.getAbsolutePath());
            // solr home must exist before solr.xml can be written into it.
            mkdirs(solrHome);
            RootConfig rootConfig = new RootConfig();
            addCoreToSolr(rootConfig, solrXml, solrHome, coreName, solrConfigXmlResource, schema, parameters);
        }
        // This runs on every call, including when an existing core is left unchanged, so an empty
        // index directory is always cleared.
        repairCorruptedFiles(solrHome, coreName);
    }

    /**
     * Removes empty index data directory of given core, so that Solr can recreate the index properly.
     * 
     * @param solrHome
     *            File pointing to solrHome
     * @param coreName
     *            name of core installation
     */
    private void repairCorruptedFiles(File solrHome, String coreName) {
        File coreHome = new File(solrHome, coreName);
        File dataDir = new File(coreHome, "data");
        File indexDir = new File(dataDir, "index");

        if (indexDir.exists()) {
            if (!indexDir.isDirectory()) {
                throw new GeneralServiceException("File where index data should be stored is not a directory!: {}", new Object[] { indexDir.getAbsolutePath() });
            }
            if (!indexDir.canRead() || !indexDir.canWrite()) {
                throw new GeneralServiceException("No read/write permissions for index data dir: {}", new Object[] { indexDir.getAbsolutePath() });
            }

            String[] content = indexDir.list();
            // File.list() returns null on an I/O error, which is different from an empty
            // directory.
            if (content == null) {
                throw new GeneralServiceException("Unable to read files list from index data dir: {}", new Object[] { indexDir.getAbsolutePath() });
            }
            // An empty index directory is removed so that Solr can create it again. A non-empty
            // one is never touched, and a failed delete only logs a warning.
            if (content.length == 0) {
                LOG.info("Empty index data directory found: {}. Deleting directory to allow Solr to recreate index properly.",
                        indexDir.getAbsolutePath());
                boolean deleted = indexDir.delete();
                if (!deleted) {
                    LOG.warn("Unable to delete empty index data directory: {}. Solr may fail to initialize properly.", indexDir.getAbsolutePath());
                }
            } else {
                LOG.info("Index data directory: {} is not empty. Will be leaved untouched. Assuming that content files are not corrupted: {}",
                        indexDir.getAbsolutePath(), StringUtils.arrayToCommaDelimitedString(content));
            }
        }
    }

    /**
     * Adds (or replaces if already exists) core with given name to solr embedded solr server.
     * 
     * @param rootConfig
     *            root solr xml configurationp
     * @param solrXml
     *            File pointing to solr xml file configuration
     * @param solrHome
     *            File pointing to solr home dir
     * @param coreName
     *            name of core configuration to add
     * @param solrConfigXmlResource
     *            Resource from which solrconfig.xml file should be copied into core directory
     * @param schema
     *            FulltextIndexSchema based on which schema.xml file containing core specific schema should be prepared
     * @param parameters
     *            additional core properties saved in solr.xml file
     */
    private void addCoreToSolr(RootConfig rootConfig, File solrXml, File solrHome, String coreName, Resource solrConfigXmlResource,
            FulltextIndexSchema schema, Map<String, String> parameters) {
        LOG.info("Adding (or replacing) core: {} to: {}", coreName, solrHome.getAbsolutePath());

        rootConfig.addOrReplaceCore(coreName);
        // The parameters are attached to the added core, which addOrReplaceCore puts last.
        CoreConfig coreConfig = rootConfig.getCores().get(rootConfig.getCores().size() - 1);
        coreConfig.setProperties(transformParameters(parameters));
        // solr.xml is written before the core's conf files are created. If any later step throws,
        // solr.xml already lists the core even though its conf directory may be incomplete.
        RootConfigTranslator.marshalRootConfigToSolrXml(rootConfig, solrXml);

        URL staticFilesListURL = ConfigTranslator.class.getResource("/pl/edu/sybeto/synat/services/index/solr/static/list.txt");
        if (staticFilesListURL != null) {

            try {
                Configuration staticFilesList = new PropertiesConfiguration(staticFilesListURL);
                // PropertiesConfiguration splits values on commas, so "static.per.core" may list
                // several files. A missing key gives an empty array, and then no static files are
                // copied.
                String[] staticFilesPerCore = staticFilesList.getStringArray("static.per.core");

                // The layout is <solrHome>/<coreName>/conf.
                File coreConfigHome = new File(new File(solrHome, coreName), "conf");
                createCoreConfigFileStructure(coreConfigHome, schema, staticFilesPerCore);
                // solrconfig.xml is copied from the given resource
                createSolrConfigFile(solrConfigXmlResource, coreConfigHome);
            } catch (ConfigurationException e) {
                throw new GeneralServiceException(e, "Cannot load static files list from config file: {}" + staticFilesListURL, new Object[0]);
            }
        } else {
            throw new GeneralServiceException("Cannot find configuration static files list in resources: {}",
                    new Object[] { "/pl/edu/sybeto/synat/services/index/solr/static/list.txt" });
        }
    }

    /**
     * Copies solrconfig.xml from given resource into core configuration directory.
     * 
     * @param solrConfigXmlResource
     *            Resource with solrconfig.xml content
     * @param coreConfigHome
     *            core configuration directory
     */
    private void createSolrConfigFile(Resource solrConfigXmlResource, File coreConfigHome) {
        File file = new File(coreConfigHome, "solrconfig.xml");
        try {
            // This overwrites any existing solrconfig.xml and creates missing parent directories.
            FileUtils.copyInputStreamToFile(solrConfigXmlResource.getInputStream(), file);
        } catch (IOException e) {
            LOG.error("Failed to copy solrconfig.xml.", e);
            throw new GeneralServiceException(e, "Failed to copy solrconfig.xml.", new Object[0]);
        }
    }

    /**
     * Helper method transforming map of properties into arrays of PropertyValue instance.
     * 
     * @param parameters
     *            Map with property name-value specification
     * @return PropertyValue[] array of property specifications
     */
    private static PropertyValue[] transformParameters(Map<String, String> parameters) {
        // A null map gives null rather than an empty array, so no properties are set on the core.
        if (parameters == null) {
            return null;
        }
        Set<Map.Entry<String, String>> entries = parameters.entrySet();
        // The array is sized exactly to the map, and its order follows the map's iteration order.
        PropertyValue[] properties = new PropertyValue[entries.size()];
        int counter = 0;
        for (Map.Entry<String, String> entry : entries) {
            properties[counter++] = new PropertyValue(entry.getKey(), entry.getValue());
        }
        return properties;
    }

    /**
     * Create solr core configuration files in a single directory known as instanceDir.
     * 
     * @param coreConfigHome
     *            File where core configuration should be stored, this is core instance dir
     * @param schema
     *            FulltextIndexSchema based on which schema.xml file should be created
     * @param staticFilesPerCore
     *            String[] containing information about names of per core static files which should be copied from resources to core's configuration directory
     */
    private void createCoreConfigFileStructure(File coreConfigHome, FulltextIndexSchema schema, String[] staticFilesPerCore) {
        LOG.info("Preparing core config files in: {}", coreConfigHome);

        // This creates both the core directory and its conf directory when they are missing.
        mkdirs(coreConfigHome);
        if (!coreConfigHome.canRead()
                || !coreConfigHome.canWrite()) {
            throw new GeneralServiceException("No read/write access rights to solr core configuration directory: {}",
                    new Object[] { coreConfigHome.getAbsolutePath() });
        }
        File schemaXml = new File(coreConfigHome, "schema.xml");
        LOG.info("Creating schema file: {}", schemaXml.getAbsolutePath());
        // schema.xml is regenerated from the given schema on every call that reaches here.
        SchemaTranslator.marshalAndTransformToSolrSchema(schema, schemaXml);
        copyStaticFiles(staticFilesPerCore, coreConfigHome);
    }

    private void copyStaticFiles(String[] staticFilesList, File outputDir) {
        // The null check only keeps the log line from failing. mkdirs then throws for a null
        // directory.
        LOG.info("Copying from:{} files:{} to:{}", ConfigTranslator.class.getResource("/pl/edu/sybeto/synat/services/index/solr/static/"), staticFilesList,
                (outputDir != null) ? outputDir.getAbsolutePath() : null);
        mkdirs(outputDir);

        // A null or empty list copies nothing.
        if (staticFilesList != null && staticFilesList.length > 0) {
            for (String staticFileName : staticFilesList) {
                URL staticFile = processFile(staticFileName);
                if (staticFile != null) {
                    try {
                        // This is used only for the debug message. The copy below reads from the
                        // URL, so resources packed inside a jar are copied too.
                        File source = new File(staticFile.getFile());
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Copying file:{} to directory:{}", source.getAbsolutePath(), outputDir.getAbsolutePath());
                        }
                        // An existing file of the same name in the output directory is
                        // overwritten.
                        FileUtils.copyURLToFile(staticFile, new File(outputDir, staticFileName));
                    } catch (IOException e) {
                        String msg = "Unable to copy solr configuration file into directory: " + outputDir.getAbsolutePath();
                        LOG.warn(msg, e);
                        throw new GeneralServiceException(e, msg, new Object[0]);
                    }
                } else {
                    // Any listed file that is missing from the resources stops the whole core
                    // setup.
                    throw new GeneralServiceException("Cannot find file in resources: {}",
                            new Object[] { "/pl/edu/sybeto/synat/services/index/solr/static/" + staticFileName });
                }
            }
        }
    }

    /**
     * Process the full properties file given.
     * Returns an URL to the file with all parameterized values resolved.
     *
     * @param staticFileName
     *            filename of the configuration to resolve
     * @return URL to the file with resolved parameters or <code>NULL</code> when the input file does not exists
     */
    private URL processFile(String staticFileName) {
        URL resource = ConfigTranslator.class.getResource("/pl/edu/sybeto/synat/services/index/solr/static/" + staticFileName);

        // Only existing resources whose name ends in ".properties" get their placeholders
        // resolved. Any other name is returned as is, and a missing resource returns null, which
        // the caller treats as fatal.
        if (resource == null || !staticFileName.endsWith(POST_PROCESS_SUFFIX)) {
            return resource;
        }
        ConfigurableListableBeanFactory factory = context.getBeanFactory();
        // This is declared outside the try so that the catch block can log the line that was being
        // resolved when the failure happened.
        String line = null;
        try {
            // The temp file's own name does not matter, because the copy target is always named
            // after staticFileName.
            File tmpFile = File.createTempFile("solr", "properties");
            try (
                BufferedReader reader = new BufferedReader(new InputStreamReader(resource.openStream()));
                BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile))
            ) {
                while ((line = reader.readLine()) != null) {
                    // Each line goes through the bean factory's embedded value resolution, so
                    // placeholders are filled from the injected context. This is reached only for
                    // ".properties" resources, and there the injected context must be set.
                    String result = factory.resolveEmbeddedValue(line);
                    writer.append(result);
                    writer.newLine();
                }
            }
            return tmpFile.toURI().toURL();
        } catch (IllegalArgumentException | IOException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Exception received while processing: " + line);
                if (LOG.isTraceEnabled()) {
                    LOG.trace(e.getLocalizedMessage(), e);
                }
            }
            return resource;
        }
    }

    /**
     * Makes directory structure in given location.
     * 
     * @param directory
     *            File which should point to some path on either existing or non existing directory
     */
    private void mkdirs(File directory) {
        if (directory != null) {
            if (directory.exists()) {
                // A regular file already sitting at the path is an error, not something to
                // replace.
                if (!directory.isDirectory()) {
                    throw new GeneralServiceException("Unable to create directory. There is already regular file existing in specified path: {}",
                            new Object[] { directory.getAbsolutePath() });
                }
            } else {
                // File.mkdirs() also returns false when the directory was created concurrently,
                // and that case is reported here as a failure.
                boolean created = directory.mkdirs();
                if (!created) {
                    throw new GeneralServiceException("Failed to create directory structure: {}", new Object[] { directory.getAbsolutePath() });
                }
            }
        } else {
            // A null directory is rejected here instead of failing later with a
            // NullPointerException.
            throw new GeneralServiceException("Specified output dir is NULL.", new Object[0]);
        }
    }

}
