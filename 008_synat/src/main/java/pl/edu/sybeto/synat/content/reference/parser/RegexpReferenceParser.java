/*
 * Turns free-text citations into structured publication metadata using a single regular-expression
 * grammar loaded from a resource. parse asks RegexpParser for a tree rooted at a "citation" node,
 * then processReference walks its named child nodes and copies each value into a
 * PublicationMetadata. A field is set only when its node exists, so metadata attributes missing
 * from the match keep their defaults. Text that does not match yields null rather than an
 * exception.
 */
package pl.edu.sybeto.synat.content.reference.parser;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.bibmeta.model.PublicationAuthor;
import pl.edu.sybeto.synat.bibmeta.model.PublicationMetadata;
import pl.edu.sybeto.synat.bibmeta.model.PublicationMetadataType;
import pl.edu.sybeto.synat.bibmeta.model.PublicationReference;
import pl.edu.sybeto.synat.bibmeta.utils.PublicationReferenceParser;
import pl.edu.sybeto.synat.content.regexp.Node;
import pl.edu.sybeto.synat.content.regexp.RegexpParser;

/**
 * Simple reference parser based on one regular expression
 *
 */
public class RegexpReferenceParser implements PublicationReferenceParser {

	private final static Logger log = LoggerFactory.getLogger(RegexpReferenceParser.class);
	/**
	 * Built once in the constructor and reused by every call to parse.
	 */
	private RegexpParser parser;

	public RegexpReferenceParser(String resource) throws Exception {
		// "citation" is the name of the grammar's root rule, and parse checks the returned node
		// against this same name.
		parser = new RegexpParser(resource, "citation");
	}

	@Override
	public PublicationReference parse(String text) {
		Node n = parser.parse(text);
		// A null node means the text did not match the grammar, and the caller gets null instead
		// of a partial reference.
		if (n == null) {
			return null;
		}
		if (!"citation".equals(n.getName())) {
			// A root node with any other name means the parser and this class disagree about the
			// grammar, so this is reported as a state error rather than as bad input.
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

		// The node type picks the publication type; any type other than "article" or "book" leaves
		// the type unset.
		if ("article".equals(n.getType())) {
			parsed.setType(PublicationMetadataType.ARTICLE);
		}

		if ("book".equals(n.getType())) {
			parsed.setType(PublicationMetadataType.BOOK);
		}

		// Each "author" child becomes one PublicationAuthor, even when it has neither initials nor
		// surname.
		List<PublicationAuthor> parsedAuthors = new ArrayList<>();
		Node authorsNode = n.getFirstField("authors");
		if (authorsNode != null) {
			for (Node authorNode : authorsNode.getFields("author")) {
				PublicationAuthor parsedAuthor = new PublicationAuthor();
				// Initials are stored as forenames, so a reference such as "J. Smith" gives
				// forenames "J." and surname "Smith".
				Node NodeOfInitials = authorNode.getFirstField("initials");
				if (NodeOfInitials != null) {
					parsedAuthor.setForenames(NodeOfInitials.getValue());
				}
				Node NodeOfSurname = authorNode.getFirstField("surname");
				if (NodeOfSurname != null) {
					parsedAuthor.setSurname(NodeOfSurname.getValue());
				}
				parsedAuthors.add(parsedAuthor);
			}
		}
		// The authors list is left unset instead of empty when no author nodes were found.
		if (!parsedAuthors.isEmpty()) {
			parsed.setAuthors(parsedAuthors);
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

		// Pages are nested: "spage" and "epage" under "pages" fill pageFrom and pageTo
		// independently, so a single page gives only pageFrom.
		Node pagesNode = n.getFirstField("pages");
		if (pagesNode != null) {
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
