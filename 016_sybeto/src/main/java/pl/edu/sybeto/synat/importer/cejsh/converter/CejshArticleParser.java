/*
 * Converts one article row from the CEJSH database into bwmeta elements, returned top-down as
 * optional publisher, journal, optional year, volume and issue levels, then the article itself.
 * Each level is created with the one before it as parent, so the article hangs from the deepest
 * level that is present. Journal and publisher elements are cached per journal name in instance
 * maps, so the parser keeps state between calls and the dictionary queries for a journal run only
 * on its first row. Every dictionary lookup goes through dataRepository, which must be assigned
 * before the first parse.
 */
package pl.edu.sybeto.synat.importer.cejsh.converter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YId;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.YModelToolbox;
import pl.edu.sybeto.synat.importer.core.datasource.jdbc.model.SQLEntity;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DictionaryCriterion;
import pl.edu.sybeto.synat.importer.core.model.DictionaryEntry;

/**
 * Class responsible for parsing main entity imported from database. The
 * entity contains information about scientific article parsed into bwmeta
 * model.
 *
 */
public class CejshArticleParser implements SQLEntityParser<List<YExportable>>  {

    protected Logger log = LoggerFactory.getLogger(CejshArticleParser.class);
    /**
     * One static toolbox builds all names, ids, attributes and elements, and every parser instance
     * shares it.
     */
    private static final YModelToolbox y = new YModelToolbox();
    /**
     * When false, publisher elements have their structures cleared and are left out of the
     * returned lists.
     */
    private boolean publisherElements = true;
    /**
     * Keyed by the F01 journal name and filled on first sight, so each later article of that
     * journal gets the same YElement instance back in its list.
     */
    protected Map<String, YElement> journals = new HashMap<>();
    /**
     * Written under the same F01 key in the same first-sight branch as journals, so a cached
     * journal always finds its publisher here.
     */
    protected Map<String, YElement> publishers = new HashMap<>();
    /**
     * Serves the publisher, editorialOffice, keyword and author dictionaries.
     */
    protected DataRepository dataRepository;
    /**
     * Root parent of every publisher element.
     */
    private static final YElement CEJSH = new YElement("CEJSH");

    private static final Pattern NO_ADDRESS_PATTERN = Pattern.compile(
            "deceased|no +(postal +)?address +given|address +not +given|contact +the +(journal +)?editor|contact +the +(journal +)?publisher|no data|not applicable");

    /**
     * F12, F14 and F16 must be non-null strings, because isEmpty is called on them. An empty value
     * skips that level and the next level attaches to the previous one. For example, year "2010",
     * empty volume and issue "3" give Journal, Year 2010, Number 3, Article.
     */
    @Override
    public List<YExportable> parseSqlEntity(SQLEntity entity) {
        String cejshId = (String) entity.getFields().get("ID");
        LinkedList<YExportable> elements = new LinkedList<YExportable>();

        LinkedList<YElement> parents = processJournal(entity.getFields());
        elements.addAll(parents);
        // processJournal adds the journal after the optional publisher, so the last entry is
        // always the journal.
        YElement journal = parents.getLast();

        YElement parent = journal;
        String yname = (String) entity.getFields().get("F12");
        if (!yname.isEmpty()) {
            parent = createElement("bwmeta1.level.hierarchy_Journal_Year", yname, parent);
            elements.add(parent);
        }
        String vname = (String) entity.getFields().get("F14");
        if (!vname.isEmpty()) {
            parent = createElement("bwmeta1.level.hierarchy_Journal_Volume", vname, parent);
            elements.add(parent);
        }
        String iname = (String) entity.getFields().get("F16");
        if (!iname.isEmpty()) {
            parent = createElement("bwmeta1.level.hierarchy_Journal_Number", iname, parent);
            elements.add(parent);
        }

        String por = "";
        String porName = "";
        String porContact = "";

        // The title F21 is named with an undetermined language. F26 feeds both the category
        // reference and the subject-primary tag. The e-mail is copied from the cached journal's
        // contact-email attribute. The contributors come from the F31 author list.
        YElement paper = y.element("bwmeta1.level.hierarchy_Journal_Article",
                y.canonicalName(YLanguage.Undetermined, (String) entity.getFields().get("F21")), parent)
            .addAttribute(CejshConstants.AT_CEJSH_PAPERTYPE, (String) entity.getFields().get("F10"))
            .addAttribute(y.attribute(CejshConstants.AT_CEJSH_POR, por))
            .addAttribute(y.attribute(CejshConstants.AT_CEJSH_EMAIL, journal.getOneAttributeSimpleValue("contact-email")))
            .addCategoryRef(y.categoryRef("bwmeta1.category-class.cejsh", codeOfDiscipline(
                    (String) entity.getFields().get("F26"), cejshId)))
            .addContent(y.contentFile("1", "element-webpage", "text/html",
                    maybeURI((String) entity.getFields().get("STRONAWWW"), cejshId)))
            .setContributors(authors((String) entity.getFields().get("F31"), cejshId, porName, porContact))
            .addDescription(new YDescription(YLanguage.English, (String) entity.getFields().get("F29"), "abstract"))
            .addId(new YId("bwmeta1.id-class.CEJSH", cejshId))
            .setLanguages(languagesOf((String) entity.getFields().get("F24"), cejshId))
            .addTagList(new YTagList(YLanguage.English, "subject-primary")
                .addValue((String) entity.getFields().get("F26")))
            .addTagList(new YTagList(YLanguage.English, "keyword")
                .setValues(retrieveKeywords(cejshId)));

        // Make sure POR is present, complain if unmatched
        boolean porMatched = false;
        // Counts the POR as placed once any author carries a contact-location attribute.
        for (YContributor c: paper.getContributors()) {
            if (!c.getAttributes("contact-location").isEmpty()) {
                porMatched = true;
            }
        }
        // If an address exists but no author took it, it is kept on the article itself so it is
        // not lost.
        if (!porMatched && !porContact.isEmpty()) {
            log.info(cejshId + ": POR matched no authors: " + por);
            paper.addAttribute(y.attribute("baztech.autor.adress", porContact));
        }

        // F23 becomes the article's position within its parent in the journal hierarchy.
        paper.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal").getCurrent()
                .setPosition((String) entity.getFields().get("F23"));

        // Appending the article last keeps the list ordered from root to leaf.
        elements.add(paper);

        return elements;
    }

    /**
     * Returns the cached or newly built publisher (when enabled) followed by the journal. The
     * publisher query must return at least one entry, or getLast on the empty list throws
     * NoSuchElementException.
     */
    protected LinkedList<YElement> processJournal(Map<String, Object> pmap) {
        LinkedList<YElement> entities = new LinkedList<YElement>();

        String jname = (String) pmap.get("F01");
        YElement journal = journals.get(jname);

        if (journal == null) {
            // Publisher(s) - structure/contributors inheritance
            LinkedList<YContributor> pcontribs = new LinkedList<YContributor>();
            // Every publisher entry becomes a contributor on the journal, but only the last one
            // names the publisher element and is attached to it.
            for (DictionaryEntry contributorEntity:
                    dataRepository.queryDictionary("publisher", new DictionaryCriterion("F01", jname))) {
                String p = (String) contributorEntity.getAttributes().get("F05");
                pcontribs.add(new YContributor("publisher", true)
                    .addName(y.canonicalName(YLanguage.Undetermined, p)));
            }

            YElement publisher = y.element("bwmeta1.level.hierarchy_Journal_Publisher",
                    pcontribs.getLast().getOneName(), CEJSH)
                .addContributor(pcontribs.getLast());
            // The element is still created and cached, so the journal can still use it as parent.
            if (! publisherElements)
                publisher.setStructures(Collections.emptySet());

            publishers.put(jname, publisher);

            // Journal
            journal = y.element("bwmeta1.level.hierarchy_Journal_Journal",
                            y.canonicalName(YLanguage.Undetermined, jname), publisher)
                .addAttribute("journal.frequency", (String) pmap.get("F09"))
                .addId(y.id("bwmeta1.id-class.ISSN", (String) pmap.get("F08")))
                .addName(y.name(YLanguage.Undetermined, (String) pmap.get("F02"), "alternative"));

            // Journal/editor contributors
            for (YContributor pcontrib: pcontribs)
                journal.addContributor(pcontrib);
            for (DictionaryEntry contributorEntity:
                    dataRepository.queryDictionary("editorialOffice", new DictionaryCriterion("F01", jname))) {
                String eo = (String) contributorEntity.getAttributes().get("F06");
                // Entries with an empty F06 are skipped, so no nameless editorial office is added.
                if (!eo.isEmpty()) {
                    journal.addContributor(new YContributor("editorial-office", true).addName(
                            y.canonicalName(YLanguage.Undetermined, eo)));
                }
            }

            // CZASEMAIL must be non-null. When it is empty, no contact-email attribute is set, and
            // parseSqlEntity reads that attribute for the article e-mail.
            String jemail = (String) pmap.get("CZASEMAIL");
            if (!jemail.isEmpty())
                journal.addAttribute("contact-email", jemail);

            journals.put(jname, journal);
        }
        if (publisherElements)
            entities.add(publishers.get(jname));
        entities.add(journal);

        return entities;
    }

    /**
     * Makes one query by article ID and keeps KEYVAL values in the returned order. No entries give
     * an empty list.
     */
    protected List<String> retrieveKeywords(String articleId){
        List<DictionaryEntry> entities = dataRepository.queryDictionary("keyword", new DictionaryCriterion("ID", articleId));
        List<String> results = new ArrayList<String>(entities.size());
        for(DictionaryEntry entity:entities){
            results.add((String) entity.getAttributes().get("KEYVAL"));
        }
        return results;
    }

       /**
     * @param authors text retrieved from database
     * @param porName the name of the author with explicit address data
     * @param porAddress address of the author with explicit address data
     */
    private ArrayList<YContributor> authors(String authors, String id, String porName, String porAddress) {
        // Splits on commas with any spaces around them. For example, "A ,  B,,C" yields A, B, an
        // empty piece and C, and the empty piece is skipped, leaving three authors.
        ArrayList<YContributor> cs = new ArrayList<YContributor>();
        boolean porUsed = false;
        for (String n: authors.split(" *, *")) {
            if (n.isEmpty())
                continue;
            YContributor c = new YContributor("author", false)
                        .addName(y.canonicalName(YLanguage.NoLinguisticContent, n));
            cs.add(c);
            // The second criterion has an empty key and the author text as value. The author is
            // enriched only when exactly one entry comes back; zero or several leave only the
            // canonical name.
            List<DictionaryEntry> entities = dataRepository.queryDictionary("author",
                    new DictionaryCriterion("ID", id), new DictionaryCriterion("", n));
            if (entities.size() == 1){
                // Control characters are stripped from NAME and SURNAME before they are used as
                // names and in the POR match.
                String fns = normalize((String) entities.get(0).getAttributes().get("NAME"));
                String sn = normalize((String) entities.get(0).getAttributes().get("SURNAME"));
                c.addName(y.name(YLanguage.NoLinguisticContent, sn, "surname"))
                 .addName(y.name(YLanguage.NoLinguisticContent, fns, "forenames"));
                // StringUtils.split breaks on whitespace, so "Anna Maria" adds two forename
                // entries besides the full forenames.
                for (String fn: StringUtils.split(fns))
                    c.addName(y.name(YLanguage.NoLinguisticContent, fn, "forename"));
                // The surname must occur as a whole word in porName, and Pattern.quote makes any
                // regex characters in it literal. Only the first matching author receives the
                // address; later matches are just logged.
                if (porName.matches(".*\\b" + Pattern.quote(sn) + "\\b.*")) {
                    if (porUsed)
                        log.warn(id + ": A second author matching the POR name: " + n + " -> " + porName);
                    else {
                        c.addAttribute(y.attribute("contact-location", porAddress));
                        porUsed = true;
                    }
                }
            }
        }

        // A sole author who did not match the name still receives a non-empty address.
        if (cs.size() == 1 && cs.get(0).getAttributes("contact-location").isEmpty() && !porAddress.isEmpty()) {
            log.warn(id + ": the only author did not match the POR name (adding contact anyway): "
                    + cs.get(0).getOneName().getText() + " -> " + porName);
            cs.get(0).addAttribute(y.attribute("contact-location", porAddress));
        }
        return cs;
    }

    /**
     * Maps discipline text to a category code. For example, "ARTS & ARCHITECTURE (GENERAL)" loses
     * the parenthesised tail, turns "&" into "AND", and has every non A–Z character removed,
     * giving ARTSANDARCHITECTURE, which maps to ARTS_&_ARCHITECTURE.
     */
    private String codeOfDiscipline(String disc, String id) {
        String norm = disc.replaceFirst("\\(.*", "")
                .replaceAll("&|/|@", "AND")
                .replaceAll("STUDIES", "SCIENCES")
                .replaceAll("LANGUAGE", "LINGUSTICS")
                .replaceAll("[^A-Z]", "");
        // Text with no uppercase letters before any "(" returns an empty code without logging.
        if (norm.isEmpty())
            return "";
        else {
            // Starting at 1 admits only keys within one edit. Because of <=, a tie replaces the
            // earlier pick, so HashMap iteration order decides it. A closer key also replaces a
            // farther one, and each replacement logs a warning, even when it is an improvement.
            // For example, HISTOR is one edit from HISTORY.
            int md = 1;
            String mk = null;
            for (String k: CejshConstants.CEJSH_CATEGORIES.keySet()) {
                int ld = StringUtils.getLevenshteinDistance(norm, k);
                if (ld <= md) {
                    md = ld;
                    if (mk != null)
                        log.warn(id + ": More than one reasonable match for \"" + disc
                                + "\", discarding \"" + CejshConstants.CEJSH_CATEGORIES.get(mk) + "\"");
                    mk = k;
                }
            }
            if (mk != null)
                return CejshConstants.CEJSH_CATEGORIES.get(mk);
            else {
                log.error(id + ": No match for category \"" + disc + "\"");
                return "";
            }
        }
    }

    /**
     * Splits on runs of spaces, commas and ampersands and looks each token up in lower case.
     * "Polish, English" gives Polish and English. Every unknown token adds Undetermined, so "" or
     * an unknown name yields one Undetermined entry; only a non-empty unknown token is logged.
     */
    private Collection<YLanguage> languagesOf(String langs, String id) {
        ArrayList<YLanguage> list = new ArrayList<YLanguage>(2);
        for (String l: langs.split("[ ,&]+")) {
            if (CejshConstants.CEJSH_LANGS.containsKey(l.toLowerCase()))
                list.add(CejshConstants.CEJSH_LANGS.get(l.toLowerCase()));
            else {
                if (!l.isEmpty())
                    log.error(id + ": Unknown language '" + l + "'");
                list.add(YLanguage.Undetermined);
            }
        }
        return list;
    }

    /**
     * Removes control characters anywhere in the string, then trims surrounding whitespace.
     */
    private String normalize(String s) {
        return s.replaceAll("\\p{Cntrl}", "").trim();
    }

    /**
     * Parses the text only to validate it. Invalid text is logged and returns null, which becomes
     * the article's webpage content location.
     */
    private String maybeURI(String uri, String id) {
        try {
            return (new URI(uri)).toString();
        } catch (URISyntaxException e) {
            log.error(id + ": Invalid URI: " + uri);
            return null;
        }
    }

    /**
     * Level names use NoLinguisticContent, whereas the article title uses Undetermined.
     */
    private YElement createElement(String level, String name, YElement parent) {
        return y.element(level, y.canonicalName(YLanguage.NoLinguisticContent, name), parent);
    }
}
