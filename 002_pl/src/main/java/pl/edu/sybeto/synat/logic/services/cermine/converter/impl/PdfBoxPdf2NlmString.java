/*
 * The PDF is loaded once for its text and document information, and the text becomes a list of
 * non-blank lines. The references heading is found first, because its index bounds every
 * front-matter search. Those lines are then scanned for the DOI, title, authors, abstract and
 * keywords, and a JATS-style article tree is built with JDOM. next marks the first line after the
 * title, where the author and abstract scans start; the two private helpers build author elements
 * and split the reference lines.
 */
package pl.edu.sybeto.synat.logic.services.cermine.converter.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

import pl.edu.sybeto.cermine.exception.AnalysisException;
import pl.edu.sybeto.synat.logic.services.cermine.converter.Pdf2NlmString;

/**
 * Pdf2NlmString on the PDF's text (PDFBox, in reading order) read by layout rules: the title is
 * the document information title or the first line; the authors the information author or the
 * line after the title when it reads as a list of names; the abstract the text after an
 * "Abstract" heading up to the keywords or the first section; the keywords a "Keywords:" line;
 * the DOI the first one in the text before the references; the references the entries after a
 * "References" (or "Bibliography") heading, split at their numbers ([1], 1.) or one a line.
 */
public class PdfBoxPdf2NlmString implements Pdf2NlmString {

    /**
     * The last character may not be a period, comma, semicolon or closing parenthesis, so
     * "doi:10.1000/xyz123." yields 10.1000/xyz123.
     */
    private static final Pattern DOI = Pattern.compile("10\\.\\d{4,9}/[^\\s,;]+[^\\s,;.)]");
    private static final Pattern ABSTRACT = Pattern.compile("(?i)^(abstract|summary)\\b[.:\\s\u2014-]*(.*)$");
    private static final Pattern KEYWORDS = Pattern.compile("(?i)^(keywords|key words|index terms)\\s*[:.\u2014-]\\s*(.*)$");
    /**
     * Ends the abstract: a line such as "1. Introduction", "I. INTRODUCTION" or one starting with
     * the word introduction.
     */
    private static final Pattern SECTION = Pattern.compile("(?i)^((1|I)\\.?\\s+\\p{L}.*|introduction\\b.*)$");
    private static final Pattern REFERENCES = Pattern.compile("(?i)^(references|bibliography|literature|literatura|bibliografia)\\s*:?$");
    private static final Pattern REFERENCE_START = Pattern.compile("^(\\[\\d+\\]|\\d+\\.)\\s+(.*)$");
    /**
     * A whole line of names, each two or more capitalised words, joined by commas, "and" or "&":
     * "Anna K. Nowak, Jan Kowalski" matches, while a lone "Nowak" does not.
     */
    private static final Pattern NAMES = Pattern.compile("^\\p{Lu}[\\p{L}.'\\-]*(\\s+\\p{Lu}[\\p{L}.'\\-]*)+(\\s*(,|and|&)\\s*\\p{Lu}[\\p{L}.'\\-]*(\\s+\\p{Lu}[\\p{L}.'\\-]*)+)*$");

    @Override
    public String prepare(InputStream pdfInputStream) throws AnalysisException {
        String text;
        PDDocumentInformation info;
        // Try-with-resources closes the document, so its information must be read before the block
        // ends.
        try (PDDocument document = PDDocument.load(pdfInputStream)) {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setSortByPosition(true);
            text = stripper.getText(document);
            info = document.getDocumentInformation();
        } catch (IOException e) {
            throw new AnalysisException("Not a readable PDF: " + e.getMessage());
        }
        List<String> lines = new ArrayList<String>();
        // Lines are trimmed and inner whitespace is collapsed to single spaces, so the anchored
        // patterns above match.
        for (String line : text.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim().replaceAll("\\s+", " "));
            }
        }
        if (lines.isEmpty()) {
            throw new AnalysisException("The PDF holds no text");
        }
        // Holds the index of the references heading, or lines.size() when there is none. The
        // search starts at 1, so the first line is never taken, and the last matching heading
        // wins: headings at 40 and 90 give 90.
        int references = lines.size();
        for (int i = 1; i < lines.size(); i++) {
            if (REFERENCES.matcher(lines.get(i)).matches()) {
                references = i;
            }
        }
        Element meta = new Element("article-meta");
        String doi = null;
        // Lines before the references are tried until one holds a DOI; only that first match is
        // kept.
        for (int i = 0; i < references && doi == null; i++) {
            Matcher m = DOI.matcher(lines.get(i));
            doi = m.find() ? m.group() : null;
        }
        if (doi != null) {
            meta.addContent(new Element("article-id").setAttribute("pub-id-type", "doi").setText(doi));
        }
        String title = info == null ? null : blankToNull(info.getTitle());
        // next skips the first line when it is the title, whether it was taken from that line or
        // equals the information title ignoring case.
        int next = 0;
        if (title == null) {
            title = lines.get(0);
            next = 1;
        } else if (lines.get(0).equalsIgnoreCase(title)) {
            next = 1;
        }
        meta.addContent(new Element("title-group").addContent(new Element("article-title").setText(title)));
        String authors = info == null ? null : blankToNull(info.getAuthor());
        // Without an information author, only the line right after the title is tried as a names
        // list.
        if (authors == null && next < references && NAMES.matcher(lines.get(next)).matches()) {
            authors = lines.get(next);
        }
        if (authors != null) {
            Element group = new Element("contrib-group");
            // Splits on commas, semicolons, "&" and the whole word "and": "Anna Nowak and Jan
            // Kowalski" gives two authors, but "Alexandra" stays whole because of \b.
            for (String author : authors.split("\\s*(,|;|\\band\\b|&)\\s*")) {
                if (!author.isEmpty()) {
                    group.addContent(contributor(author));
                }
            }
            meta.addContent(group);
        }
        StringBuilder summary = null;
        Element keywords = null;
        // A single pass: a keywords line ends it and so cuts the abstract there. The abstract
        // starts at its heading, keeps the text after the heading and takes the following lines
        // until a section line.
        for (int i = next; i < references; i++) {
            String line = lines.get(i);
            Matcher k = KEYWORDS.matcher(line);
            if (k.matches()) {
                keywords = new Element("kwd-group");
                // Keywords are split at semicolons, commas or middle dots, and each loses one
                // trailing period.
                for (String keyword : k.group(2).split("\\s*[;,\u00b7]\\s*")) {
                    if (!keyword.isEmpty()) {
                        keywords.addContent(new Element("kwd").setText(keyword.replaceAll("\\.$", "")));
                    }
                }
                break;
            }
            Matcher a = ABSTRACT.matcher(line);
            if (summary == null && a.matches()) {
                summary = new StringBuilder(a.group(2));
            } else if (summary != null) {
                if (SECTION.matcher(line).matches()) {
                    break;
                }
                // A space joins lines unless the text so far is empty or ends with a hyphen:
                // "inter-" then "national" gives "inter-national".
                summary.append(summary.length() == 0 || summary.charAt(summary.length() - 1) != '-' ? " " : "").append(line);
            }
        }
        // A heading with no text after it adds no abstract element.
        if (summary != null && summary.toString().trim().length() > 0) {
            meta.addContent(new Element("abstract").addContent(new Element("p").setText(summary.toString().trim())));
        }
        if (keywords != null) {
            meta.addContent(keywords);
        }
        Element article = new Element("article").addContent(new Element("front")
                .addContent(new Element("journal-meta")).addContent(meta));
        if (references < lines.size()) {
            Element list = new Element("ref-list");
            // Entries come from the lines after the heading. Ids run ref1, ref2 and so on, taken
            // from the count of refs already added. A heading on the last line gives an empty
            // ref-list.
            for (String reference : references(lines.subList(references + 1, lines.size()))) {
                list.addContent(new Element("ref").setAttribute("id", "ref" + (list.getContentSize() + 1))
                        .addContent(new Element("mixed-citation").setText(reference)));
            }
            article.addContent(new Element("back").addContent(list));
        }
        return new XMLOutputter().outputString(new Document(article));
    }

    private static Element contributor(String author) {
        Element name = new Element("name");
        // The surname is the last space-separated word and the given names everything before it:
        // "Anna K. Nowak" gives Nowak and "Anna K.". A single word gives a surname only.
        int space = author.lastIndexOf(' ');
        name.addContent(new Element("surname").setText(space < 0 ? author : author.substring(space + 1)));
        if (space > 0) {
            name.addContent(new Element("given-names").setText(author.substring(0, space)));
        }
        return new Element("contrib").setAttribute("contrib-type", "author").addContent(name);
    }

    /** Entries numbered [n] or n. are joined over their lines; without numbers each line is one. */
    private static List<String> references(List<String> lines) {
        List<String> result = new ArrayList<String>();
        // The first line alone decides whether the list is numbered; when it is not numbered, each
        // line is kept whole as its own entry.
        boolean numbered = !lines.isEmpty() && REFERENCE_START.matcher(lines.get(0)).matches();
        for (String line : lines) {
            Matcher m = REFERENCE_START.matcher(line);
            if (!numbered || m.matches() || result.isEmpty()) {
                result.add(numbered && m.matches() ? m.group(2) : line);
            } else {
                // A continuation line extends the last entry, dropping a trailing hyphen or else
                // adding a space: "[1] A. Smith, Proceed-" then "ings 2010" gives "A. Smith,
                // Proceedings 2010".
                String last = result.remove(result.size() - 1);
                result.add(last.endsWith("-") ? last.substring(0, last.length() - 1) + line : last + " " + line);
            }
        }
        return result;
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
