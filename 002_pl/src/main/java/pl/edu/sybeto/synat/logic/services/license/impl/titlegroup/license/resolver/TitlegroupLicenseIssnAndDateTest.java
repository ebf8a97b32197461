/*
 * Runs TitlegroupLicenseResolver end to end on createDefaultLicenseResolver's sample data.
 * resolveMetadataLicense is expected to return ALLOW when the ISSN and the cover date both match
 * the springer category reachable from the mocked IP, and NOT_APPLICABLE when either one is wrong
 * or missing. Every case first asserts that isApplicable is true, so each decision is checked on
 * metadata that passes the tag test.
 */
package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseResolver;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

@Test(groups = {"basic"})
public class TitlegroupLicenseIssnAndDateTest extends TitlegroupBaseTest {

    protected static final String          INCORRECT_DOMAIN_NAME           = "gw.other-institute.example";
    protected static final String          INCORRECT_IP_ADRESS             = "203.0.113.200";
    // 19940124 appears in no category of the titlegroups sample data.
    protected static final String          INCORRECT_ISSN                  = "19940124";

    private static final String          LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";

    // 1993 lies before the 19950101 start of CORRECT_ISSN's coverdate range.
    private static final YDate           INCORRECT_COVER_DATE_ISSUED     = new YDate("issued", 1993, 1, 1, null);
    private static final YDate           INCORRECT_COVER_DATE_PUBLISHED  = new YDate("published", 1993, 1, 1, null);
    
    @Test
    public void shouldWhenAllDataPresents() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = createDefaultLicenseResolver();

        ElementMetadata metadata = createMetadataForAlloed(
                LICENSING_POLICY_TYPE_TITLEGROUPS, 
                CORRECT_ISSN, 
                "bwmeta1.id-class.EISSN",
                CORRECT_COVER_DATE_ISSUED);

        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
        
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);

    }

    // Wrong ISSN with the EISSN class; the date is also out of range.
    @Test
    public void shouldBeNotApplicableIfIncorrectIssn() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = createDefaultLicenseResolver();

        ElementMetadata metadata = createMetadataForAlloed(
                LICENSING_POLICY_TYPE_TITLEGROUPS, 
                INCORRECT_ISSN, 
                "bwmeta1.id-class.EISSN",
                INCORRECT_COVER_DATE_ISSUED);

        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
        
        Assert.assertEquals(
                titlegroupLicenseResolver.resolveMetadataLicense(metadata), 
                LicenseResolverDecision.NOT_APPLICABLE);
    }
    
    // Keeps the ISSN correct and moves only the published date to 1993, so the date alone is
    // expected to produce NOT_APPLICABLE.
    @Test
    public void shouldBeNotApplicableIfIncorrectPubDate() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = createDefaultLicenseResolver();

        ElementMetadata metadata = createMetadataForAlloed(
                LICENSING_POLICY_TYPE_TITLEGROUPS, 
                CORRECT_ISSN, 
                "bwmeta1.id-class.ISSN",
                INCORRECT_COVER_DATE_PUBLISHED);

        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
        
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);

    }    
    
    // Both the ISSN and the 1993 issued date miss, this time with the ISSN id class.
    @Test
    public void shouldBeNotApplicableIfIncorrectIssuedDate() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = createDefaultLicenseResolver();

        ElementMetadata metadata = createMetadataForAlloed(
                LICENSING_POLICY_TYPE_TITLEGROUPS, 
                INCORRECT_ISSN, 
                "bwmeta1.id-class.ISSN",
                INCORRECT_COVER_DATE_ISSUED);

        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
        
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);

    }    
    
    // Null ISSN, scheme and date leave the element without ids or dates; only the tag is set.
    @Test
    public void shouldAssertEqualsForLicenseResolverDecisionNotApplicableWithNotAllDataNeededInArticleElementMetadataAndMagazine() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = createDefaultLicenseResolver();

        ElementMetadata metadata = createMetadataForAlloed(
                LICENSING_POLICY_TYPE_TITLEGROUPS, null, null, null);

        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
        
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);

    }
}
