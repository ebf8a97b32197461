/*
 * Spring Batch processor step that routes each request to the RequestProcessor registered for its
 * type. It wraps the result, together with the user id, type and description, into a
 * GeneratedSuggestions item. Returning null filters the item out of the batch, which happens for
 * unknown types, failures and empty results.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.content.authors.authorship.model.GeneratedSuggestions;
import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionType;
import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionsRequest;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;

/**
 * generates suggestions with the processor registered for the request type
 *
 */
public class RequestProcessorNode implements ItemProcessor<SuggestionsRequest, GeneratedSuggestions> {
	private Map<SuggestionType, RequestProcessor> processors = new HashMap<SuggestionType, RequestProcessor>();
	private ProblemHandler problemHandler;
	
	@Override
	public GeneratedSuggestions process(SuggestionsRequest item) throws Exception {
		RequestProcessor processor = processors.get(item.getType());
		if (processor == null) {
			return null;
		}
		List<AuthorshipSuggestion> suggestions;
		// Any exception from the source is reported as an error against the user id and the
		// request is dropped, so the exception does not propagate out of the step.
		try {
			suggestions = processor.doProcess(item.getUserProfile());
		} catch (Exception e) {
			problemHandler.handleProblem(LogSeverity.ERROR, ObjectType.USER, item.getUserProfile().getId(), "External sources processor", e);
			return null;
		}
		// Both null and empty results are dropped, so no empty package reaches the writer.
		if (suggestions == null || suggestions.isEmpty()) {
			return null;
		}
		GeneratedSuggestions generatedSuggestions = new GeneratedSuggestions();
		generatedSuggestions.setUserId(item.getUserProfile().getId());
		generatedSuggestions.setSuggestionType(processor.getType());
		generatedSuggestions.setSuggestions(suggestions);
		generatedSuggestions.setDescription(processor.getDescription());
		return generatedSuggestions;
	}

	/**
	 * Registers the injected processors by their type; a later processor with the same type
	 * replaces an earlier one.
	 */
	@Autowired
	public void setProcessors(List<RequestProcessor> processors) {
		for (RequestProcessor processor : processors) {
			this.processors.put(processor.getType(), processor);
		}
	}
	
	@Autowired
	public void setProblemHandler(ProblemHandler problemHandler) {
		this.problemHandler = problemHandler;
	}
}
