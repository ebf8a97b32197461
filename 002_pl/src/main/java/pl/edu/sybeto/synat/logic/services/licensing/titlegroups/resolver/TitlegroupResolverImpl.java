/*
 * Assigns an article to titlegroups using resource info (ISSN, ISBN, eISSN and date) that the
 * property retriever extracts from its YElement. Each titlegroup definition in the injected holder
 * is checked in turn. An open-access match ends the search with an open-access assignment.
 * Otherwise the titlegroup is collected if an identifier matches a journal entry valid for the
 * article's date, or if the definition lists the dataset. Identifiers are lowercased, trimmed and
 * stripped of hyphens before lookup.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.licensing.article.property.retriever.ArticlePropertyRetriever;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.ResourceInfo;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.TitlegroupAssignment;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.journal.JournalEntry;

public class TitlegroupResolverImpl implements TitlegroupResolver {

    private ArticlePropertyRetriever propertyRetriever;
    private TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder;
    /**
     * Names of titlegroups whose articles count as open access once older than one year; null
     * turns that rule off.
     */
    private List<String> oneYearHoldOnTitlegroups = null;

    @Override
    public TitlegroupAssignment findUsingYElement(YElement yElement, String dataset) {
        // For each definition, the open-access check runs before the membership check. Titlegroups
        // collected before an open-access hit are discarded, and which entry is reached first
        // depends on the holder map's iteration order.
        Set<String> titlegroups = new HashSet<String>();
        ResourceInfo resourceInfo = propertyRetriever.fetchResourceInfo(yElement);
        Set<Map.Entry<String, LicensingTitlegroupsTitlegroup>> entrySet = titlegroupsTitlegroupsHolder.listData().entrySet();
        for (Map.Entry<String, LicensingTitlegroupsTitlegroup> entry : entrySet) {
            String titlegroupName = entry.getKey();
            LicensingTitlegroupsTitlegroup titlegroupDefinition = entry.getValue();
            if (isOpenAccessInTitlegroup(resourceInfo, titlegroupDefinition)) {
                return TitlegroupAssignment.createOpenAccess();
            } else if (doesBelongToTitle(resourceInfo, titlegroupDefinition) || titlegroupDefinition.hasDataset(dataset)) {
                titlegroups.add(titlegroupName);
            }
        }
        return TitlegroupAssignment.createWithTitlegroups(titlegroups);
    }

    /**
     * True only when the definition's own titlegroup name (not the map key) is on the hold list,
     * the date is over a year old, and any identifier is listed. The journal entries' date ranges
     * are ignored here.
     */
    private boolean isOpenAccessInTitlegroup(ResourceInfo resourceInfo, LicensingTitlegroupsTitlegroup titlegroupDefinition) {
        return isDateAllowingOneYearHoldOnTitlegroups(titlegroupDefinition.getTitleGroupName(), resourceInfo.getDate())
                && doesBelongToTitleNoDate(resourceInfo, titlegroupDefinition);
    }

    /**
     * Tries ISSN, then ISBN, then eISSN, stopping at the first match for the article's date. All
     * three go through getJournalsByIssn.
     */
    private boolean doesBelongToTitle(ResourceInfo resourceInfo, LicensingTitlegroupsTitlegroup titlegroupDefinition) {
        LocalDate date = resourceInfo.getDate();
        return doesBelongToTitle(resourceInfo.getIssn(), date, titlegroupDefinition)
                || doesBelongToTitle(resourceInfo.getIsbn(), date, titlegroupDefinition)
                || doesBelongToTitle(resourceInfo.getEissn(), date, titlegroupDefinition);
    }

    private boolean doesBelongToTitleNoDate(ResourceInfo resourceInfo, LicensingTitlegroupsTitlegroup titlegroupDefinition) {
        return doesIdBelongToTitle(resourceInfo.getIssn(), titlegroupDefinition)
                || doesIdBelongToTitle(resourceInfo.getIsbn(), titlegroupDefinition)
                || doesIdBelongToTitle(resourceInfo.getEissn(), titlegroupDefinition);
    }
    
    /**
     * A null identifier reaches getJournalsByIssn as null. A null or empty result counts as no
     * match.
     */
    private boolean doesIdBelongToTitle(String identifier, LicensingTitlegroupsTitlegroup titlegroupDefinition) {
        String stripedIdentifier = stripIdentifier(identifier);
        Collection<JournalEntry> definitions = titlegroupDefinition.getJournalsByIssn(stripedIdentifier);
        return definitions != null && definitions.size() > 0;
    }

    private boolean doesBelongToTitle(String identifier, LocalDate date, LicensingTitlegroupsTitlegroup titlegroupDefinition) {
        boolean belongs = false;
        String stripedIdentifier = stripIdentifier(identifier);
        Collection<JournalEntry> definitions = titlegroupDefinition.getJournalsByIssn(stripedIdentifier);

        if (definitions != null && matchAnyEntry(definitions, date)) {
            belongs = true;
        }
        return belongs;
    }

    /**
     * Example: " 1234-567X " loses its hyphen, is lowercased, then trimmed to "1234567x".
     */
    private String stripIdentifier(String identifier) {
        String stripedIdentifier;
        if(identifier == null) {
            stripedIdentifier = null;
        } else {
            stripedIdentifier = identifier.replaceAll("-", "").toLowerCase().trim();
        }
        return stripedIdentifier;
    }

    /**
     * An entry without a date range matches any date, even null. A dated entry needs a non-null
     * date within its range. The first matching entry ends the loop.
     */
    private boolean matchAnyEntry(Collection<JournalEntry> definitions, LocalDate date) {
        boolean match = false;
        for (JournalEntry journalEntry : definitions) {
            if (!journalEntry.hasDateRange()) {
                match = true;
                break;
            } else if (date != null && journalEntry.isDateInRange(date)) {
                match = true;
                break;
            }
        }
        return match;
    }
    
    /**
     * Checks if the titlegroup is under a one year hold and the published date is more than one year ago.
     * @param titlegroup
     * @param date
     * @return
     */
    protected boolean isDateAllowingOneYearHoldOnTitlegroups(String titlegroup, LocalDate date) {      
        // The cutoff is today, in the default time zone, minus one year. A date exactly on the
        // cutoff is not before it, so it returns false, as does a null date or a null hold list.
        if (date != null && oneYearHoldOnTitlegroups != null && oneYearHoldOnTitlegroups.contains(titlegroup)) {
            LocalDate todayMinusOneYear = new LocalDate().minusYears(1);
            if (date.isBefore(todayMinusOneYear)) {
                return true;
            }
        }
        return false;
    }

    public void setTitlegroupsTitlegroupsHolder(TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder) {
        this.titlegroupsTitlegroupsHolder = titlegroupsTitlegroupsHolder;
    }

    public void setPropertyRetriever(ArticlePropertyRetriever propertyRetriever) {
        this.propertyRetriever = propertyRetriever;
    }

    public void setOneYearHoldOnTitlegroups(List<String> oneYearHoldOnTitlegroups) {
        this.oneYearHoldOnTitlegroups = oneYearHoldOnTitlegroups;
    }
}
