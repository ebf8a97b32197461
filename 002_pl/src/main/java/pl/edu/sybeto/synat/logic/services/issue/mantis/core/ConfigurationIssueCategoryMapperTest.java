/*
 * Checks that ConfigurationIssueCategoryMapper builds portal-to-Mantis category mappings from an
 * XML configuration node when afterPropertiesSet runs, and that a malformed file makes that step
 * fail. The proxy pool is a Mockito mock whose borrowed proxy resolves every project name to id 1,
 * so no Mantis server is needed.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis.core;

import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import biz.futureware.mantisconnect.ObjectRef;

import java.math.BigInteger;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.pool2.ObjectPool;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccXml;

@Test(groups = "component_test")
public class ConfigurationIssueCategoryMapperTest {

    private static final String PORTAL_CATEGORY_1 = "integration_tests_issues";

    private static final String MANTIS_CATEGORY_1 = "synat_it_category";

    private static final String MANTIS_PROJECT_NAME_1 = "synat_it_project";

    /**
     * This is the expected project id as text. It equals the id the stubbed proxy returns, not an
     * id read from the XML.
     */
    private static final String MANTIS_PROJECT__1 = "1";

    private static final String XML_FILE_PATH = "pl/edu/sybeto/synat/issue/service/mantis/core/category_mapping.xml";

    private static final String INCORRECT_XML_FILE_PATH = "pl/edu/sybeto/synat/issue/service/mantis/core/incorrect_mapping.xml";

    private MantisConnectPortTypeProxy mantisConnectPortTypeMock;

    private ObjectPool<MantisConnectPortTypeProxy> mantisPool;

    /**
     * Runs before each test and rebuilds both mocks, so stubbing never carries over between tests.
     */
    @BeforeMethod
    public void setUp() throws Exception {

        mantisConnectPortTypeMock = mock(MantisConnectPortTypeProxy.class);

        // Any project name yields id 1, which is why the assertions expect id 1 for the mapped
        // project.
        when(mantisConnectPortTypeMock.mc_project_get_id_from_name(anyString())).thenReturn(new BigInteger("1"));

        mantisPool = mock(ObjectPool.class);
        when(mantisPool.borrowObject()).thenReturn(mantisConnectPortTypeMock);

    }

    /**
     * The path is resolved against the classpath. The mapper gets the configuration node and the
     * mocked pool before afterPropertiesSet, and the tests then query it directly.
     */
    private IssueCategoryMapper createConfigurationNode(String filePath) throws ConfigurationException {
        ConfigurationFactoryOaccXml factoryOaccXml =
                new ConfigurationFactoryOaccXml(getClass().getClassLoader().getResource(filePath));
        ConfigurationNode configurationNode = factoryOaccXml.retrieveConfiguration("");
        ConfigurationIssueCategoryMapper issueCategoryMapper = new ConfigurationIssueCategoryMapper();
        issueCategoryMapper.setConfigurationNode(configurationNode);
        issueCategoryMapper.setMantisProxyPool(mantisPool);

        issueCategoryMapper.afterPropertiesSet();

        return issueCategoryMapper;
    }

    @Test
    public void shouldParseMapFromXMLFile() throws ConfigurationException {
        // given
        IssueCategoryMapper issueCategoryMapper = createConfigurationNode(XML_FILE_PATH);

        // then
        assertEquals(issueCategoryMapper.getMantisCategory(PORTAL_CATEGORY_1), MANTIS_CATEGORY_1);
        assertEquals(issueCategoryMapper.getMantisProject(PORTAL_CATEGORY_1).getId().toString(), MANTIS_PROJECT__1);
        assertEquals(issueCategoryMapper.getMantisProject(PORTAL_CATEGORY_1).getName(), MANTIS_PROJECT_NAME_1);
        // Reverse lookup: project 1 named synat_it_project together with category
        // synat_it_category must lead back to the portal category.
        assertEquals(issueCategoryMapper.getPortalCategory(
                new ObjectRef(new BigInteger("1"), MANTIS_PROJECT_NAME_1), MANTIS_CATEGORY_1), PORTAL_CATEGORY_1);
    }

    /**
     * Passes only if GeneralServiceException escapes the helper while it builds the mapper from
     * incorrect_mapping.xml.
     */
    @Test(expectedExceptions = GeneralServiceException.class)
    public void shouldThrowException() throws ConfigurationException {
        createConfigurationNode(INCORRECT_XML_FILE_PATH);
    }

}
