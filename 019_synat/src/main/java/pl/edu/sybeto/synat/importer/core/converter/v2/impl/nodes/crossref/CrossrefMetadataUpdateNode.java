/*
 * Finds which Crossref processors reject the document's YElement and fetches Crossref metadata for
 * the first DOI. Each rejecting processor then patches the element from the Crossref records of
 * the same hierarchy type. The element is changed in place and the same input Document is
 * returned, or null when it has no YElement.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.crossref;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.client.RestClientException;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.crossref.CrossrefService;
import pl.edu.sybeto.synat.process.common.node.SkippableNode;
import pl.edu.sybeto.synat.process.common.utils.YElementUtils;

public class CrossrefMetadataUpdateNode extends SkippableNode<Document> {

	/**
	 * Number of attempts for the Crossref call, 3 when the property is absent.
	 */
	@Value("${crossretRetries:3}")
	private Integer crossrefRetries;

	@Autowired
	private ProblemHandler problemHandler;

	@Autowired
	private CrossrefService crossrefService;

	/**
	 * Every CrossrefProcessor bean, each checked and applied in list order.
	 */
	@Autowired
	private List<CrossrefProcessor> crossrefProcessors;

	@Override
	public Document innerProcess(Document input) {
		YElement element = YElementUtils.getYElement(input);

		if (element == null) {
			return null;
		}

		// The stream is lazy, so isValid, and the warnings it logs, run only as hasNext and next
		// are called.
		Iterator<CrossrefProcessor> processors = crossrefProcessors.stream() //
				.filter(p -> !p.isValid(element)) //
				.iterator();

		List<String> doiList = element.getIds("bwmeta1.id-class.DOI");

		// When there is no DOI, hasNext is never called, so no processor validates and nothing is
		// logged.
		if (doiList.isEmpty() || !processors.hasNext())
			return input;

		String doi = doiList.get(0);

		List<YElement> crossrefElements = retrieveMetadata(doi, element);

		if (crossrefElements.isEmpty())
			return input;

		String hierarchyLevel = YModelUtils.getType(element);

		while (processors.hasNext()) {
			CrossrefProcessor processor = processors.next();
			// The same processor may patch the element once for each Crossref record of matching
			// type.
			for (YElement crossrefElement : crossrefElements) {
				String crossrefHierarchyLevel = YModelUtils.getType(crossrefElement);
				if (!StringUtils.equals(hierarchyLevel, crossrefHierarchyLevel))
					continue;
				processor.fixElement(element, crossrefElement);
			}
		}

		return input;
	}

	/**
	 * Each RestClientException is logged as a warning and the call is retried. After
	 * crossrefRetries failures, or at once if the count is 0 or less, an error is logged and an
	 * empty list is returned, which leaves the document unchanged.
	 */
	private List<YElement> retrieveMetadata(String doi, YElement element) {
		for (int i = 0; i < crossrefRetries; i++) {
			try {
				return crossrefService.getMetadata(doi);
			} catch (RestClientException e) {
				problemHandler.handleProblem(LogSeverity.WARN, ObjectType.DOCUMENT, element.getId(), "rest", e);
			}
		}

		problemHandler.handleProblem(LogSeverity.ERROR, ObjectType.DOCUMENT, element.getId(), "rest", "Retry limit reached");

		return Collections.emptyList();
	}
}
