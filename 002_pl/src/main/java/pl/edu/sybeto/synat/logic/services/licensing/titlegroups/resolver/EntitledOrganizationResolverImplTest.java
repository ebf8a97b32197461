/*
 * Builds a resolver over a small parsed entitlements configuration. It checks that
 * isAnyOrganizationEntitled returns true when at least one given organization lists at least one
 * given titlegroup. Setup parses the inline text with LicensingTitlegroupsEntitlementParser, loads
 * the map into a TitlegroupLicenseHolderImpl through replaceData, and injects that holder into the
 * resolver. Each test therefore supplies only an organization collection and a titlegroup
 * collection. Setup is a TestNG @BeforeMethod, so every test gets a freshly built holder and
 * resolver.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import static org.fest.assertions.Assertions.assertThat;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.impl.TitlegroupLicenseHolderImpl;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.LicensingTitlegroupsEntitlementParser;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;

/**
 * {@link EntitledOrganizationResolverImpl} test.
 * 
 */
public class EntitledOrganizationResolverImplTest {

    /**
     * Rebuilt before each test by setup; the tests only query it.
     */
    private EntitledOrganizationResolverImpl resolver;
    
    @BeforeMethod
    public void setup() {
        // Defines three entitlements keyed els, icm and zatoka. They mix space and tab
        // indentation, and the first Entitlement line has a leading space. Some entries carry
        // optional header, footer, reject and icon settings. Each entitlement ends with a
        // titlegroups list whose first column is the titlegroup key. The first key in each list is
        // shared by all three entitlements, and it is the titlegroup the positive tests ask about.
        InputStream inputStream = IOUtils.toInputStream("# entitlements.cf\n" + 
                "# This file correlates the titlegroups to which an organization\n" + 
                "# is entitled.\n" + 
                "#\n" + 
                "# Note: The sub/unsubscribed-icon entries below reflect the absolute\n" + 
                "# pathname of the gif file, from the html directory as does the\n" + 
                "# reject-url entry.\n" + 
                "#\n" + 
                "#   The header, footer, and reject entries represent the relative\n" + 
                "# path to a file, the contents of which is html code, to be included\n" + 
                "# in the template substitution mechanism.\n" + 
                " Entitlement:   els     Elsevier Support\n" + 
                "   reject-url: /reject.html\n" + 
                "   subscribed-icon:    /images/subscribed.gif\n" + 
                "   unsubscribed-icon:  /images/unsubscribed.gif\n" + 
                "   titlegroups:\n" + 
                "   elsevier        All Elsevier Journals\n" + 
                "Entitlement:\ticm\t\tStaff Only\n" + 
                "\ttitlegroups:\n" + 
                "\telsevier\t\tAll Elsevier Journals\n" + 
                "\tcell-all\t\tCell Press Journal\n" + 
                "\tebs\t\tElsevier Book Series\n" + 
                "\tspringer\t\tAll Springer Journals\n" + 
                "Entitlement:   zatoka      Country Wide - Poland\n" + 
                "    header:    templates/default/header_snippet.template\n" + 
                "    footer:    templates/default/footer_snippet.template\n" + 
                "    reject:    templates/default/reject_snippet.template\n" + 
                "    reject-url:    /reject.html\n" + 
                "    subscribed-icon:    /images/subscribed.gif\n" + 
                "    unsubscribed-icon:  /images/unsubscribed.gif\n" + 
                "    titlegroups:\n" + 
                "   elsevier        All Elsevier Journals\n" + 
                "   cell-backfile       Backfiles Cell Press Journals\n" + 
                "   cell-pas       Cell Press Journals for Sample Institute\n" + 
                "   springer       All Springer Journals\n" + 
                "\n" + 
                "");
        Parser<LicensingTitlegroupsEntitlement> parser = new LicensingTitlegroupsEntitlementParser();
        // The resolver is given only the holder, so this map reaches it solely through replaceData
        // below.
        Map<String, LicensingTitlegroupsEntitlement> result = parser.parse(inputStream, false);
        TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder = new TitlegroupLicenseHolderImpl();
        titlegroupsEntitlementsHolder.replaceData(result);
        resolver = new EntitledOrganizationResolverImpl();
        resolver.setTitlegroupsEntitlementsHolder(titlegroupsEntitlementsHolder);
    }
    
    @Test
    public void shouldMatch() {
        Collection<String> organizations = Arrays.asList("zatoka");
        Collection<String> titlegroups = Arrays.asList("elsevier");
        // zatoka lists this titlegroup, so the single organization/titlegroup pair matches.
        boolean result = resolver.isAnyOrganizationEntitled(organizations, titlegroups);
        assertThat(result).isTrue();
    }
    
    @Test
    public void shouldNotMatchOrganization() {
        // An organization key absent from the configuration yields false, even though other
        // organizations list the titlegroup.
        Collection<String> organizations = Arrays.asList("zatokaX");
        Collection<String> titlegroups = Arrays.asList("elsevier");
        boolean result = resolver.isAnyOrganizationEntitled(organizations, titlegroups);
        assertThat(result).isFalse();
    }
    
    @Test
    public void shouldNotMatchTitlegroup() {
        Collection<String> organizations = Arrays.asList("zatoka");
        // zatoka exists but no entitlement lists this titlegroup, so the lookup fails on the
        // titlegroup side alone.
        Collection<String> titlegroups = Arrays.asList("elsevierX");
        boolean result = resolver.isAnyOrganizationEntitled(organizations, titlegroups);
        assertThat(result).isFalse();
    }
    
    @Test
    public void shouldMatchManyOrganization() {
        // Both organizations list the titlegroup; one match is enough, so the result is true.
        Collection<String> organizations = Arrays.asList("zatoka", "els");
        Collection<String> titlegroups = Arrays.asList("elsevier");
        boolean result = resolver.isAnyOrganizationEntitled(organizations, titlegroups);
        assertThat(result).isTrue();
    }

    @Test
    public void shouldMatchManyTitlegroups() {
        Collection<String> organizations = Arrays.asList("zatoka");
        // zatoka lists both titlegroups, and a single match is enough for true.
        Collection<String> titlegroups = Arrays.asList("elsevier", "springer");
        boolean result = resolver.isAnyOrganizationEntitled(organizations, titlegroups);
        assertThat(result).isTrue();
    }
}
