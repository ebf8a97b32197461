/*
 * Component tests for ConfigurationNodeIssueStatusHolder, which keeps the id of the last read note
 * in a configuration node. Before each test a new temporary XML file is written with an empty root
 * element, and each holder is built on a node that an auto-saving factory reads from that file.
 * The tests check three things: the value starts as null, the stored id never goes down, and a
 * second holder built on the same file sees the value the first one stored.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.IOUtils;
import org.testng.Assert;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccXml;

@Test (groups = "component_test")
public class ConfigurationNodeIssueStatusHolderTest {
    
    // ISSUE_1 is smaller than ISSUE_2, and shouldRememberTheGreatest depends on that order.
    private static final BigInteger ISSUE_1 = new BigInteger("1");
    private static final BigInteger ISSUE_2 = new BigInteger("2");
    private File tempFile;
    
    @BeforeMethod
    public void setup() throws IOException {
        // The writer starts as null so the finally block also works if createTempFile throws
        // before a writer exists.
        FileWriter writer = null;
        try {
            tempFile = File.createTempFile("conf_test", "xml");
            writer = new FileWriter(tempFile);
            // A minimal well-formed document with an empty root element, so the factory can load
            // the file and starts with no stored status.
            writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><a></a>");
            writer.flush();
            writer.close();
        } finally {
            // This covers the case where append or flush throws before close. closeQuietly ignores
            // errors, so running it again after a normal close does no harm.
            IOUtils.closeQuietly(writer);
        }
    }
    
    
    // Each call makes a new factory over the same temporary file, so two nodes from separate calls
    // share only what has been written to that file.
    private ConfigurationNode createConfigNode() throws ConfigurationException {
        ConfigurationFactoryOaccXml factoryOaccXml = new ConfigurationFactoryOaccXml(tempFile);
        factoryOaccXml.setAutoSave(true);
        return factoryOaccXml.retrieveConfiguration("");
    }
    
    private IssueStatusHolder createStatusHolder() throws ConfigurationException {
        ConfigurationNode configNode = createConfigNode();

        ConfigurationNodeIssueStatusHolder statusHolder = new ConfigurationNodeIssueStatusHolder();
        statusHolder.setConfigurationNode(configNode);
        return statusHolder;
    }
    
    @AfterMethod
    public void cleanup() {
        // Removes this test's file. setup creates a new one before every test, so no stored id
        // carries over between tests.
        tempFile.delete();
    }
    
    public void shouldRememberStatus() throws ConfigurationException {
        IssueStatusHolder statusHolder = createStatusHolder();
        Assert.assertNull(statusHolder.getLastReadNoteId());
        statusHolder.markNoteAsRead(ISSUE_2);
        Assert.assertEquals(statusHolder.getLastReadNoteId(), ISSUE_2);
    }
    
    public void shouldRememberTheGreatest() throws ConfigurationException {
        IssueStatusHolder statusHolder = createStatusHolder();
        
        statusHolder.markNoteAsRead(ISSUE_2);
        Assert.assertEquals(statusHolder.getLastReadNoteId(), ISSUE_2);
        
        // After 2 is marked, marking 1 leaves the value at 2, because the holder only keeps the
        // greatest id it has seen.
        statusHolder.markNoteAsRead(ISSUE_1);
        Assert.assertEquals(statusHolder.getLastReadNoteId(), ISSUE_2);
    }
    
    public void shouldRememberPersistly() throws ConfigurationException {
        IssueStatusHolder statusHolder = createStatusHolder();
        statusHolder.markNoteAsRead(ISSUE_2);
        Assert.assertEquals(statusHolder.getLastReadNoteId(), ISSUE_2);
        
        // This second holder reads through a new factory, so the test passes only if the first
        // holder's value reached the file.
        IssueStatusHolder newStatusHolder = createStatusHolder();
        Assert.assertEquals(newStatusHolder.getLastReadNoteId(), ISSUE_2);
    }
        
}
