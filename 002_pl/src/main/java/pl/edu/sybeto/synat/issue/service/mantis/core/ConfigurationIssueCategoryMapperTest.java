/*
 * Checks that ConfigurationIssueCategoryMapper, loaded from an XML resource on the classpath, maps
 * a portal category to a Mantis project and category and back. It also checks that a malformed
 * mapping file makes setup fail with GeneralServiceException. Both tests go through
 * createConfigurationNode, which reads the file, hands the resulting node to a new mapper and runs
 * the mapper's init hook before returning it.
 */
package pl.edu.sybeto.synat.issue.service.mantis.core;

import java.math.BigInteger;

import org.apache.commons.configuration.ConfigurationException;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import biz.futureware.mantisconnect.ObjectRef;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.ConfigurationIssueCategoryMapper;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.IssueCategoryMapper;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccXml;

/**
 * Tagged component_test so a suite can include or exclude these file-backed tests by group; the
 * class-level annotation makes every public method a test.
 */
@Test(groups= {"component_test"})
public class ConfigurationIssueCategoryMapperTest {
	
	private static final String PORTAL_CATEGORY_1 = "integration_tests_issues";
	private static final String MANTIS_CATEGORY_1 = "synat_it_category";
	private static final String MANTIS_PROJECT_NAME_1 = "synat_it_project";
	private static final String MANTIS_PROJECT__1 = "1";
	
	// Both paths are classpath resource names resolved through the class loader, not file-system
	// paths.
	private static final String XML_FILE_PATH = "pl/edu/sybeto/synat/issue/service/mantis/core/category_mapping.xml"; 
	private static final String INCORRECT_XML_FILE_PATH = "pl/edu/sybeto/synat/issue/service/mantis/core/incorrect_mapping.xml";
	
	private IssueCategoryMapper createConfigurationNode(String filePath) throws ConfigurationException {
		// load configuration file from xml
		ConfigurationFactoryOaccXml factoryOaccXml = new ConfigurationFactoryOaccXml(this.getClass().getClassLoader().getResource(filePath));
		ConfigurationNode configurationNode = factoryOaccXml.retrieveConfiguration("");
		
		// create issue category mapper
		ConfigurationIssueCategoryMapper issueCategoryMapper = new ConfigurationIssueCategoryMapper();
		issueCategoryMapper.setConfigurationNode(configurationNode);
		// No container runs here, so the init hook is called by hand, after the node is set, in
		// the order a container would use.
		issueCategoryMapper.afterPropertiesSet();
		
		return issueCategoryMapper;
	}
	
	public void shouldParseMapFromXMLFile() throws ConfigurationException {
		IssueCategoryMapper issueCategoryMapper = createConfigurationNode(XML_FILE_PATH);
      
        // should return category and project without problem 
        Assert.assertEquals(issueCategoryMapper.getMantisCategory(PORTAL_CATEGORY_1), MANTIS_CATEGORY_1);
		// The project id is a BigInteger, so it is compared through toString against "1".
		Assert.assertEquals(issueCategoryMapper.getMantisProject(PORTAL_CATEGORY_1).getId().toString(), MANTIS_PROJECT__1);
        Assert.assertEquals(issueCategoryMapper.getMantisProject(PORTAL_CATEGORY_1).getName(), MANTIS_PROJECT_NAME_1);
        
        // precondition, category should have consistent project
        Assert.assertEquals(issueCategoryMapper.getPortalCategory(new ObjectRef(new BigInteger(MANTIS_PROJECT__1), MANTIS_PROJECT_NAME_1), MANTIS_CATEGORY_1), PORTAL_CATEGORY_1);
        
	}
	
	// Passes only if createConfigurationNode throws GeneralServiceException; a
	// ConfigurationException or a normal return fails the test.
	@Test(expectedExceptions = GeneralServiceException.class)
	public void shouldThrowException() throws ConfigurationException{
		// load configuration file from xml
		createConfigurationNode(INCORRECT_XML_FILE_PATH);
	}

}
