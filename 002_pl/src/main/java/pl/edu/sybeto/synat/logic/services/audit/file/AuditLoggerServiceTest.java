/*
 * Checks that the audit service writes each map it receives as one JSON line to a log file. The
 * constructor reads the file location from logback-audit.properties and then reconfigures logback
 * from a test XML, and the test expects the service's output at that location. The test audits two
 * maps, parses the file line by line with Gson, stops the logger context, and compares the parsed
 * list with the input. After each test method the file's whole directory is removed.
 */
package pl.edu.sybeto.synat.logic.services.audit.file;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;
import org.testng.Assert;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.audit.Audit2Service;
import pl.edu.sybeto.synat.logic.services.audit.logger.AuditLoggerDefaultService;

public class AuditLoggerServiceTest {

    /**
     * Directory and file name from the properties joined with "/", for example directory "logs"
     * and file "audit.log" give "logs/audit.log"; deleteTestFiles relies on it having a parent
     * directory.
     */
    private String filePath;
    
    private Audit2Service auditWriterService = new AuditLoggerDefaultService();
    
    public AuditLoggerServiceTest() throws IOException {
        Properties properties = new Properties();
        // getResourceAsStream gives null when the properties file is not on the classpath, and
        // Properties.load then throws, so the test class cannot be built without it.
        properties.load(getClass().getClassLoader().getResourceAsStream("logback-audit.properties"));
        filePath = (String) properties.get("log_audit_dir") + "/" + (String) properties.get("log_audit_file");
        configureLoggerWithTestAuditFile();
    }

    
    /**
     * Replaces whatever logback setup was active with the test XML, so audit events go where that
     * file says for every later test in the same JVM.
     */
    private void configureLoggerWithTestAuditFile() {
        // assume SLF4J is bound to logback in the current environment
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();

        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            // Call context.reset() to clear any previous configuration, e.g. default 
            // configuration. For multi-step configuration, omit calling context.reset().
            context.reset();
            // The path is relative to the working directory, so the tests must be run from the
            // module root for the file to be found.
            configurator.doConfigure("src/test/resources/logback-file-test.xml");
        } catch (JoranException je) {
            // StatusPrinter will handle this
        }
        // JoranException is swallowed above, so this status dump is the only report of a bad
        // configuration; the test would then fail later when reading the file.
        StatusPrinter.printInCaseOfErrorsOrWarnings(context);
    }
    
    @AfterMethod
    public void after() throws IOException {
        deleteTestFiles();
    }

    private void deleteTestFiles() throws IOException {
        // Removes the parent directory together with everything in it, not only the audit file;
        // deleteQuietly reports failure by its return value instead of throwing.
        FileUtils.deleteQuietly(new File(filePath).getParentFile());
    }

    @Test
    public void shouldWriteDataFromMapToFile() throws JsonSyntaxException, JsonIOException, IOException {
        List<Map<String, String>> testData = generateMap();
        for (Map<String, String> data : testData) {
            // One audit call per map, in list order, which is the order the lines are expected in
            // the file.
            auditWriterService.audit(data);
        }
        Gson gson = new Gson();
        List<Map<String, String>> readData = new ArrayList<>();
        try (FileReader r = new FileReader(filePath)){
            List<String> allLines = IOUtils.readLines(r);
            for (String line : allLines) {
                // The raw Map.class target yields string values here because every value written
                // is a string, so the parsed maps can equal the HashMaps built in generateMap.
                Map<String, String> data = gson.fromJson(line, Map.class);
                readData.add(data);
            }
        }
        // Stopping the context closes the appenders and releases the file before the directory is
        // deleted after the test.
        ILoggerFactory loggerFactory = LoggerFactory.getILoggerFactory();
        if (loggerFactory instanceof LoggerContext) {
           LoggerContext context = (LoggerContext) loggerFactory;
           //first stop all appenders... (in case there are pending events)
           context.stop();
        }
        // List equality is ordered and map equality ignores key order, so the check is that each
        // line holds exactly the keys and values of the matching audit call.
        Assert.assertEquals(testData, readData);
    }
    
    /**
     * Two maps with distinct keys, so a line written twice or swapped with another changes the
     * parsed list.
     */
    private List<Map<String, String>> generateMap() {
        List<Map<String, String>> result = new ArrayList<>();
        Map<String, String> testDataA = new HashMap<>();
        testDataA.put("Atest1", "data1");
        testDataA.put("Atest2", "data2");
        result.add(testDataA);
        Map<String, String> testDataB = new HashMap<>();
        testDataB.put("Btest1", "data1");
        testDataB.put("Btest2", "data2");
        result.add(testDataB);
        return result;
    }
}
