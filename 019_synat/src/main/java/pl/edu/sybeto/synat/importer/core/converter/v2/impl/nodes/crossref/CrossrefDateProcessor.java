/*
 * Treats an element as dated when it or any ancestor in its structures has a published or issued
 * date, or when the element itself has a cover date. fixElement copies in Crossref dates whose
 * type the element lacks. Series, journal and volume levels pass without the check.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.crossref;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.model.bwmeta.y.AbstractElementInfo;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

@Component
public class CrossrefDateProcessor extends BaseCrossrefProcessor {
	private static final String[] LEVELS_TO_OMMIT = { "bwmeta1.level.hierarchy_Book_Series", "bwmeta1.level.hierarchy_Journal_Series", "bwmeta1.level.hierarchy_Journal_Journal",
			"bwmeta1.level.hierarchy_Journal_Volume" };

	@Override
	protected String getInvalidMsg(YElement element) {
		return "Element has no valid dates";
	}

	@Override
	protected String[] getLevelsToOmmit() {
		return LEVELS_TO_OMMIT;
	}

	@Override
	public boolean validate(YElement element) {
		List<AbstractElementInfo<?>> elementsToCheck = new ArrayList<>();

		elementsToCheck.add(element);
		// Ancestors from every structure are added, so a published date on a parent level is
		// enough.
		for (YStructure structure : element.getStructures()) {
			elementsToCheck.addAll(structure.getAncestors());
		}

		for (AbstractElementInfo<?> elementToCheck : elementsToCheck) {
			for (YDate date : elementToCheck.getDates()) {
				switch (date.getType()) {
				case "published":
				case "issued":
					return true;
				// A cover date counts only on the element itself, not on an ancestor.
				case "cover":
					if (element == elementToCheck)
						return true;
					break;
				default:
					break;
				}
			}
		}

		return false;
	}

	@Override
	public void fixElement(YElement element, YElement crossrefElement) {
		for (YDate date : crossrefElement.getDates()) {
			// Dates already present for a type are kept; only missing types are added.
			if (element.getDate(date.getType()) != null)
				continue;
			element.addDate(date);
		}
	}
}
