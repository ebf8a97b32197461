/*
 * Turns a free-text bibliographic citation into structured publication metadata by running a
 * regular-expression grammar parser over it and walking the resulting node tree. parse runs the
 * parser, checks that the root node is named "citation", and hands that root to processReference,
 * which copies named child fields such as authors, title, journal and pages into a
 * PublicationMetadata. Fields missing from the tree are left unset, so a partial match still
 * yields a reference.
 */
package pl.edu.sybeto.synat.content.reference.parser;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationAuthor;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadataType;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationReference;
import pl.edu.sybeto.synat.content.bibmeta.utils.PublicationReferenceParser;
import pl.edu.sybeto.synat.content.regexp.Node;
import pl.edu.sybeto.synat.content.regexp.RegexpParser;

public class RegexpReferenceParser implements PublicationReferenceParser {
	
	private RegexpParser parser;
	
	/**
	 * Builds the single parser from the given resource with "citation" as its second argument; any
	 * failure while building it goes to the caller.
	 */
	public RegexpReferenceParser(String resource) throws Exception {
			
		parser = new RegexpParser(resource, "citation");
			
	}

	@Override
	public PublicationReference parse(String text) {
		// A null node means the parser produced no tree for the text, and parse then returns null
		// instead of a reference.
		Node n = parser.parse(text);
		
		if (n == null) {
			return null;
		}
		
		// The root must be the citation node because processReference reads its fields by name;
		// any other root is an error, not a non-match.
		if (!"citation".equals(n.getName())) {
			throw new IllegalStateException("Unexpected node name");
		}
		
		PublicationReference ref = new PublicationReference();
		ref.setText(text);
		
		PublicationMetadata parsed = processReference(n);
		
		if (parsed == null) {
			return null;
		}
		
		ref.setParsed(parsed);
		
		return ref;
	}
	
	private PublicationMetadata processReference(Node n) {
		PublicationMetadata parsed = new PublicationMetadata();
		
		// Only the types "article" and "book" are mapped; any other type leaves the metadata type
		// unset.
		if ("article".equals(n.getType())) {
			parsed.setType(PublicationMetadataType.ARTICLE);
		}
		if ("book".equals(n.getType())) {
			parsed.setType(PublicationMetadataType.BOOK);
		}
		
		List<PublicationAuthor> parsedAuthors = new ArrayList<PublicationAuthor>();
		Node authorsNode = n.getFirstField("authors");
			
		if (authorsNode != null) {
			// Each author child becomes one PublicationAuthor, even when it holds neither initials
			// nor surname; initials are stored as forenames.
			for (Node authorNode : authorsNode.getFields("author")) {
				PublicationAuthor parsedAuthor = new PublicationAuthor();
				
				Node initialsNode = authorNode.getFirstField("initials");
				if (initialsNode != null) {
					parsedAuthor.setForenames(initialsNode.getValue());
				}
				Node surnameNode = authorNode.getFirstField("surname");
				if (surnameNode != null) {
					parsedAuthor.setSurname(surnameNode.getValue());
				}
				
				parsedAuthors.add(parsedAuthor);
			}

			// An authors node with no author children leaves the author list unset rather than
			// empty.
			if (!parsedAuthors.isEmpty()) {
				parsed.setAuthors(parsedAuthors);
			}
		}
		
		Node titleNode = n.getFirstField("title");
		if (titleNode != null) {
			parsed.setTitle(titleNode.getValue());
		}
		
		Node chapterNode = n.getFirstField("chapter");
		if (chapterNode != null) {
			parsed.setChapter(chapterNode.getValue());
		}
		
		Node journalNode = n.getFirstField("journal");
		if (journalNode != null) {
			parsed.setJournal(journalNode.getValue());
		}
		
		Node volumeNode = n.getFirstField("volume");
		if (volumeNode != null) {
			parsed.setVolume(volumeNode.getValue());
		}
		
		Node numberNode = n.getFirstField("number");
		if (numberNode != null) {
			parsed.setNumber(numberNode.getValue());
		}
		
		Node yearNode = n.getFirstField("year");
		if (yearNode != null) {
			parsed.setYear(yearNode.getValue());
		}
		
		Node pagesNode = n.getFirstField("pages");
		if (pagesNode != null) {
			// Start and end pages are set independently, so a pages node with only spage sets just
			// the first page.
			if (pagesNode.getFirstField("spage") != null) {
				parsed.setPageFrom(pagesNode.getFirstField("spage").getValue());
			}
			if (pagesNode.getFirstField("epage") != null) {
				parsed.setPageTo(pagesNode.getFirstField("epage").getValue());
			}
		}
		
		Node publisherNode = n.getFirstField("publisher");
		if (publisherNode != null) {
			parsed.setPublisher(publisherNode.getValue());
		}
		
		Node cityNode = n.getFirstField("city");
		if (cityNode != null) {
			parsed.setCity(cityNode.getValue());
		}
		
		Node editorNode = n.getFirstField("editor");
		if (editorNode != null) {
			parsed.setEditor(editorNode.getValue());
		}
		
		return parsed;
	}
}
