/*
 * Decides access for elements tagged licensingPolicy:titlegroups by chaining checks: the request
 * IP must map to a known organization, the element's ISSN (or EISSN) and cover date must fall
 * inside some titlegroup's journal entry, and that titlegroup must appear in an entitlement. ISSN
 * and cover date come first from the element carried in the metadata, then from the optional
 * ArticlePropertyRetriever. A titlegroup listed in oneYearHoldOnTitlegroups yields the marker
 * PUBLIC_LICENSE once the cover date is over a year old, and isTitlegroupValid accepts that marker
 * without consulting entitlements. Failing checks give NOT_APPLICABLE, not DENY, since isDenied
 * returns false here.
 */
package pl.edu.sybeto.synat.licensing.titlegroups;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.licensing.article.property.retriever.ArticlePropertyRetriever;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.model.journal.JournalEntry;
import pl.edu.sybeto.synat.licensing.titlegroups.model.part.IPPart;
import pl.edu.sybeto.synat.licensing.user.data.holder.UserDataHolder;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolver;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

/**
 * LicenseResolvers' objective is to check a set of conditions to find out whether a user should be granted access to
 * content or a set of contents. This resolver handles objects covered by a 'licensingPolicy:titlegroups' license.
 * 
 * In order to allow access several conditions have to be checked, all of them are necessary: the user's IP has to
 * belong to a known organization, and the ISSN and cover date of the object have to map to a titlegroup which is
 * listed in an entitlement. Titlegroups configured in oneYearHoldOnTitlegroups are treated as public once the cover
 * date of the object is more than one year in the past.
 * 
 */
public class TitlegroupLicenseResolver implements LicenseResolver {

    /*
     * Constants for this resolver.
     */
    private static final int ONE = 1;
    /**
     * String.split takes a regular expression, so the dot is escaped; an unescaped dot would match
     * every character and leave no parts, so no organization would match.
     */
    private static final String SPLIT_STRING = "\\.";

    /*
     * Knowledge base used by this resolver.
     */
    private UserDataHolder userDataHolder = null;
    /**
     * When null, ISSN and cover date come only from the element inside the metadata.
     */
    private ArticlePropertyRetriever articlePropertyRetriever = null;
    private TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder = null;
    private TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder = null;
    /**
     * The keys of the titlegroup map are the names that returnTitlegroup returns and that
     * entitlements list; organization keys are returned as names, and entitlement keys are not
     * read.
     */
    private TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder = null;

    /*
     * Titlegroups which become public one year after the cover date.
     */
    private List<String> oneYearHoldOnTitlegroups = null;

    @Override
    public boolean isApplicable(ElementMetadata metadata) {
        if (null == metadata) {
            return false;
        }
        if (null == metadata.getTags()) {
            return false;
        }
        for (String part : metadata.getTags()) {
            if ("licensingPolicy:titlegroups".equals(part)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LicenseResolverDecision resolveMetadataLicense(ElementMetadata metadata) {
        return resolveContentLicense(metadata, null);
    }

    @Override
    public LicenseResolverDecision resolveContentLicense(ElementMetadata metadata, String contentPath) {
        // The deny check runs first, so an overriding isDenied can veto access even when every
        // allow condition holds.
        if (isDenied(metadata, contentPath)) {
            return LicenseResolverDecision.DENY;
        }
        if (isAllowed(metadata, contentPath)) {
            return LicenseResolverDecision.ALLOW;
        }
        return LicenseResolverDecision.NOT_APPLICABLE;
    }

    protected boolean isAllowed(ElementMetadata metadata, String contentPath) {
        // Validate IP
        String organization = returnOrganizationName(userDataHolder.getIP());
        // Only the presence of an organization matters; its name is not matched against
        // entitlements.
        if (null == organization) {
            return false;
        }
        // Fetch metadata(issn, coverdate) from the element or from store or index service.
        String issn = returnIssn(metadata, contentPath);
        if (null == issn) {
            return false;
        }
        YDate coverDate = returnCoverDate(metadata, contentPath);
        if (null == coverDate) {
            return false;
        }
        String titlegroup = returnTitlegroup(issn, coverDate);
        if (null == titlegroup) {
            return false;
        }
        return isTitlegroupValid(titlegroup);
    }

    protected boolean isDenied(ElementMetadata metadata, String contentPath) {
        return false;
    }

    protected String returnOrganizationName(String ip) {
        if (null == ip) {
            return null;
        }
        Map<String, LicensingTitlegroupsOrganization> data = titlegroupsOrganizationsHolder.listData();
        // no organizations are known.
        if (data.isEmpty()) {
            // An empty organization map rejects every IP before any parsing.
            return null;
        }
        // Split the ip string into its numeric parts.
        List<Integer> ipParts = new ArrayList<Integer>();
        try {
            for (String sip : ip.split(SPLIT_STRING)) {
                ipParts.add(Integer.valueOf(sip));
            }
            return returnOrganizationByIp(data, ipParts);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Iteration follows the holder's map order, so when two organizations' trees both cover an IP,
     * the first one met wins.
     */
    protected String returnOrganizationByIp(Map<String, LicensingTitlegroupsOrganization> data, List<Integer> ipParts) {
        for (Map.Entry<String, LicensingTitlegroupsOrganization> entry : data.entrySet()) {
            if (isIpInTree(entry.getValue().getIpParts(), ipParts)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The IPPart array is a tree indexed by octet value: for [192, 168, 1, 20] the nodes
     * ipPart[192], then its children[168], then [1], then [20] must all exist. A missing node,
     * negative value or index beyond the array rejects. Reaching the last part accepts, so a
     * one-part address like 10 matches whenever ipPart[10] exists.
     */
    private boolean isIpInTree(IPPart[] ipPart, List<Integer> ipParts) {
        if (ipParts.isEmpty()) {
            return false;
        }
        for (Integer i : ipParts) {
            if (null == ipPart || null == i || i < 0 || i >= ipPart.length || null == ipPart[i]) {
                return false;
            }
            ipPart = ipPart[i].getChildren();
        }
        return true;
    }

    protected String returnTitlegroup(String issn, YDate coverDate) {
        if (null == issn) {
            return null;
        }
        Map<String, LicensingTitlegroupsTitlegroup> data = titlegroupsTitlegroupsHolder.listData();
        for (Map.Entry<String, LicensingTitlegroupsTitlegroup> entry : data.entrySet()) {
            if (null == entry.getValue()) {
                continue;
            }
            JournalEntry journalEntry = entry.getValue().getJournal(issn);
            if (null == journalEntry) {
                continue;
            }
            // The hold check precedes the range check, so a held titlegroup returns PUBLIC_LICENSE
            // even when the cover date lies outside the journal entry's range; otherwise a
            // titlegroup listing the ISSN but not covering the date is skipped and the next one is
            // tried.
            if (isDateAllowingOneYearHoldOnTitlegroups(entry.getKey(), coverDate)) {
                return "PUBLIC_LICENSE";
            }
            if (journalEntry.isDateInRange(coverDate)) {
                return entry.getKey();
            }
        }
        return null;
    }

    protected boolean isDateAllowingOneYearHoldOnTitlegroups(String key, YDate coverDate) {
        if (null != oneYearHoldOnTitlegroups && oneYearHoldOnTitlegroups.contains(key) && null != coverDate) {
            // The cutoff is the current moment minus one calendar year, computed on each call; a
            // cover date exactly at the cutoff is not before it and stays held.
            DateTime todayMinusOneYear = new DateTime().toDateTime().minusYears(ONE);
            DateTime dateTimeCoverDate = JournalEntry.makeDateTime(coverDate);
            if (dateTimeCoverDate.isBefore(todayMinusOneYear)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isTitlegroupValid(String titlegroup) {
        if ("PUBLIC_LICENSE".equals(titlegroup)) {
            return true;
        }
        // Access needs only that some entitlement lists the titlegroup; which organization the
        // entitlement belongs to is not checked.
        Map<String, LicensingTitlegroupsEntitlement> data = titlegroupsEntitlementsHolder.listData();
        if (data.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, LicensingTitlegroupsEntitlement> entry : data.entrySet()) {
            if (null == entry.getValue()) {
                continue;
            }
            for (String s : entry.getValue().getTitleGroups()) {
                if (titlegroup.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Try from argument first, then from store/index service when available.
     */
    protected String returnIssn(ElementMetadata metadata, String contentPath) {
        // The cast selects the YElement overload at compile time, since the YExportable overload
        // returns null; content of another type throws ClassCastException, while null content
        // passes the cast and falls through to the retriever.
        String elementFromMetadata = returnIssn((YElement) metadata.getContent());
        if (null != elementFromMetadata) {
            return elementFromMetadata;
        }
        if (null != articlePropertyRetriever) {
            return articlePropertyRetriever.fetchIssn(metadata, contentPath);
        }
        return null;
    }

    protected YDate returnCoverDate(ElementMetadata metadata, String contentPath) {
        YDate yDate = returnCoverDate((YElement) metadata.getContent());
        if (null != yDate) {
            return yDate;
        }
        if (null != articlePropertyRetriever) {
            return articlePropertyRetriever.fetchCoverDate(metadata, contentPath);
        }
        return null;
    }

    protected String returnIssn(YElement element) {
        if (null == element) {
            return null;
        }
        // ISSN is preferred over EISSN, the same order the retriever uses.
        String issn = element.getId("bwmeta1.id-class.ISSN");
        if (null != issn) {
            return issn;
        }
        return element.getId("bwmeta1.id-class.EISSN");
    }

    /**
     * Reached only for arguments statically typed YExportable, and it returns null.
     */
    protected String returnIssn(YExportable element) {
        return null;
    }

    protected YDate returnCoverDate(YElement element) {
        if (null == element) {
            return null;
        }
        // The issued date is preferred over the published date.
        YDate issuedYDate = element.getDate("issued");
        if (null != issuedYDate) {
            return issuedYDate;
        }
        return element.getDate("published");
    }

    protected YDate returnCoverDate(YExportable element) {
        return null;
    }

    /**
     * Required: isAllowed reads the IP from this holder without a null check.
     */
    public void setUserDataHolder(UserDataHolder userDataHolder) {
        this.userDataHolder = userDataHolder;
    }

    /*
     * Optional.
     */
    public void setArticlePropertyRetriever(ArticlePropertyRetriever articlePropertyRetriever) {
        this.articlePropertyRetriever = articlePropertyRetriever;
    }

    public void setTitlegroupsEntitlementsHolder(TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder) {
        this.titlegroupsEntitlementsHolder = titlegroupsEntitlementsHolder;
    }

    public void setTitlegroupsOrganizationsHolder(TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder) {
        this.titlegroupsOrganizationsHolder = titlegroupsOrganizationsHolder;
    }

    public void setTitlegroupsTitlegroupsHolder(TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder) {
        this.titlegroupsTitlegroupsHolder = titlegroupsTitlegroupsHolder;
    }

    /**
     * Entries are compared with titlegroup map keys; null disables the one-year hold entirely.
     */
    public void setOneYearHoldOnTitlegroups(List<String> oneYearHoldOnTitlegroups) {
        this.oneYearHoldOnTitlegroups = oneYearHoldOnTitlegroups;
    }

}
