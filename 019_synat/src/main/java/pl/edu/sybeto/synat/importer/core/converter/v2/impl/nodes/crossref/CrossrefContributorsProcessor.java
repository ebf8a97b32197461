/*
 * Checks that each personal contributor of an element has a usable surname and, when one does not,
 * copies a longer surname from the Crossref contributor at the same position. validate feeds the
 * base class isValid check, and fixElement later walks the element's contributors by index. It
 * pairs a contributor with its Crossref counterpart only when their first first-names match,
 * ignoring case and surrounding whitespace.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.crossref;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;

@Component
public class CrossrefContributorsProcessor extends BaseCrossrefProcessor {

    /**
     * Journal hierarchy levels whose elements pass isValid without any contributor check.
     */
    private static final String[] LEVELS_TO_OMMIT = { "bwmeta1.level.hierarchy_Journal_Number",
            "bwmeta1.level.hierarchy_Journal_Volume", "bwmeta1.level.hierarchy_Journal_Journal",
            "bwmeta1.level.hierarchy_Journal_Series", "bwmeta1.level.hierarchy_Journal_Year",
            "bwmeta1.level.hierarchy_Journal_Publisher" };

    @Override
    protected boolean validate(YElement element) {
        // Institutions are left out, so an element with no personal contributors passes because
        // allMatch on an empty stream is true.
        return element.getContributors().stream() //
                .filter(c -> !c.isInstitution()) //
                .map(c -> YModelUtils.fetchSurname(c)) //
                .allMatch(this::validateSurname);
    }

    private boolean validateSurname(String surname) {
        if (StringUtils.isBlank(surname))
            return false;

        // A surname needs more non-dot, non-space characters than dots: "J." gives 1 against 1 and
        // fails, "A. B." gives 2 against 2 and fails, "Kowalski" passes.
        String dots = surname.replaceAll("[^\\.]", "");
        String letters = surname.replaceAll("[\\. ]", "");

        return letters.length() > dots.length();
    }

    @Override
    protected String getInvalidMsg(YElement element) {
        return "Element has contributor without surname";
    }

    @Override
    protected String[] getLevelsToOmmit() {
        return LEVELS_TO_OMMIT;
    }

    @Override
    public void fixElement(YElement element, YElement crossrefElement) {
        // Pairing is positional, so contributor i is only ever compared with Crossref contributor
        // i.
        for (int i = 0; i < element.getContributors().size(); i++) {
            updateContributorWithCrossrefData(element, crossrefElement, i);
        }
    }

    private void updateContributorWithCrossrefData(YElement element, YElement crossrefElement,
            int contributorNo) {
        YContributor existingContributor = element.getContributors().get(contributorNo);
        String currentSurname = YModelUtils.fetchSurname(existingContributor);

        if (validateSurname(currentSurname))
            return;

        // When the Crossref record has fewer contributors than this index, there is nothing to
        // pair with.
        if (crossrefElement.getContributors().size() <= contributorNo)
            return;

        YContributor crossrefContributor = crossrefElement.getContributors().get(contributorNo);

        // Also stops when either side has no first names, since firstnamesAreDifferent returns
        // true then.
        if (firstnamesAreDifferent(existingContributor, crossrefContributor))
            return;

        String crossrefSurname = YModelUtils.fetchSurname(crossrefContributor);

        if (StringUtils.isBlank(crossrefSurname)) {
            return;
        }
        // Replaces only a blank or shorter surname, e.g. "K." (2 chars) becomes "Kowalski" (8
        // chars).
        if (!StringUtils.isNotBlank(currentSurname) || (currentSurname.length() < crossrefSurname.length())) {
            // The first name entry typed "surname" is overwritten; if there is none, a new surname
            // entry is appended.
            Optional<YName> existingSurname = existingContributor.getNames().stream()
                    .filter(n -> "surname".equals(n.getType())).findFirst();
            if (existingSurname.isPresent()) {
                existingSurname.get().setText(crossrefSurname);
            }
            else {
                YName surname = new YName(crossrefSurname);
                surname.setType("surname");
                existingContributor.getNames().add(surname);
            }
        }

    }

    private boolean firstnamesAreDifferent(YContributor existingContributor, YContributor crossrefContributor) {
        List<String> firstNames = YModelUtils.fetchAllFirstnames(existingContributor);
        List<String> crossrefFirstNames = YModelUtils.fetchAllFirstnames(crossrefContributor);
        if (!firstNames.isEmpty() && !crossrefFirstNames.isEmpty()) {
            String firstName = StringUtils.strip(firstNames.get(0));
            String crossrefFirstName = StringUtils.strip(crossrefFirstNames.get(0));
            return !StringUtils.equalsIgnoreCase(firstName, crossrefFirstName);
        }
        return true;
    }
}
