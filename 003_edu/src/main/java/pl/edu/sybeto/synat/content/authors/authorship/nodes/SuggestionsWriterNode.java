/*
 * Spring Batch writer step that saves each generated item through AuthorshipSuggestionsService.
 * Each item is labelled with "Process: " and the running process id, and its user id, description,
 * source type name and suggestions are passed along.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.content.authors.authorship.model.GeneratedSuggestions;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipSuggestionsService;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * writes generated suggestions
 * 
 * 
 */
public class SuggestionsWriterNode implements ItemWriter<GeneratedSuggestions> {
	private static final String PROCESS_PREFIX = "Process: ";
	@Autowired
	private ProcessIdentifierHolder identifierHolder;
	@Autowired
	private AuthorshipSuggestionsService service;

	@Override
	public void write(List<? extends GeneratedSuggestions> items) throws Exception {
		for (GeneratedSuggestions item : items) {
			service.suggestAuthorship(PROCESS_PREFIX + identifierHolder.getProcessId(), item.getUserId(),
					item.getDescription(), item.getSuggestionType().name(), item.getSuggestions());
		}
	}
}
