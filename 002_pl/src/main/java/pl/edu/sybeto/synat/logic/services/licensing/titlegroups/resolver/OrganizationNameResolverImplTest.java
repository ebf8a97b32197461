/*
 * Loads a small organizations configuration, parsed by LicensingTitlegroupsOrganizationParser into
 * a TitlegroupLicenseHolderImpl. It checks that OrganizationNameResolverImpl.findOrganizationsByIp
 * returns every organization whose address entries cover a given IPv4 address. The cases cover an
 * address listed under two organizations, a trailing-asterisk pattern, an exact entry, and an
 * address no organization lists. Setup is a TestNG @BeforeClass, so one resolver serves all tests,
 * which only read from it.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import static org.fest.assertions.Assertions.assertThat;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.impl.TitlegroupLicenseHolderImpl;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.LicensingTitlegroupsOrganizationParser;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;

public class OrganizationNameResolverImplTest {
    private OrganizationNameResolverImpl organizationNameResolver;

    @BeforeClass
    public void setupConfiguration() {

        // load organizations
        Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
        // The stream comes from returnCorrectInputStream, and the holder then receives the whole
        // parsed map through replaceData.
        Map<String, LicensingTitlegroupsOrganization> result = parser.parse(returnCorrectInputStream(), true);
        TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder = new TitlegroupLicenseHolderImpl();
        titlegroupsOrganizationsHolder.replaceData(result);

        organizationNameResolver = new OrganizationNameResolverImpl();
        organizationNameResolver.setTitlegroupsOrganizationsHolder(titlegroupsOrganizationsHolder);
    }

    @Test
    public void shouldFindTwoOrganizations() {
        // .39 is listed exactly under both icm and dup, so both names come back.
        Collection<String> names = organizationNameResolver.findOrganizationsByIp("203.0.113.39");
        assertThat(names).containsOnly("icm", "dup");
    }

    @Test
    public void shouldFindTwoOrganizationsWithMask() {
        Collection<String> names = organizationNameResolver.findOrganizationsByIp("203.0.113.21");
        assertThat(names).containsOnly("ibb", "dup");
    }

    @Test
    public void shouldFindSingleWithMask() {
        Collection<String> names = organizationNameResolver.findOrganizationsByIp("203.0.113.22");
        assertThat(names).containsOnly("ibb");
    }

    @Test
    public void shouldFindSingle() {
        // Only icm lists .131, and it shares no prefix with either ibb pattern, so icm alone is
        // expected.
        Collection<String> names = organizationNameResolver.findOrganizationsByIp("203.0.113.131");
        assertThat(names).containsOnly("icm");
    }

    @Test
    public void shouldNotFind() {
        // An address outside every entry gives an empty collection.
        Collection<String> names = organizationNameResolver.findOrganizationsByIp("192.168.0.1");
        assertThat(names).isEmpty();
    }

    // --------------------------- PRIVATE --------------------------------------------

    private InputStream returnCorrectInputStream() {
        // Defines four organizations. icm mixes a host name with two addresses, and ibb has only
        // asterisk patterns. ichfpan has one address commented out with #. dup shares .39 with icm
        // and .21 with ibb's first pattern, and the text ends with no blank line or final newline.
        return IOUtils.toInputStream("# organizations.cf\n" + "# This file lists entitled users.  Valid options include:\n"
                + "Organization:  icm Org-Staff\n" + "gw.example\n" + "203.0.113.39\n" + "203.0.113.131\n" + "\n"
                + "Organization:  ibb Org-Institute-One\n" + "203.0.113.2*\n" + "203.0.113.9*\n" + "\n"
                + "Organization:  ichfpan Org-Institute-Two\n" + "203.0.113.71\n" + "#203.0.113.73\n"
                + "203.0.113.75\n" + "Organization:  dup Org-With-Dup_Element\n" + "203.0.113.21\n" + "203.0.113.39");
    }
}
