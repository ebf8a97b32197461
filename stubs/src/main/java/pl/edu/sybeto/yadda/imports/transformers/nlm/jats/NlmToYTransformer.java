// Stand-in for the maker's import transformers library, which can't be had here: reads an NLM
// (JATS) article record (JDOM) into the Y model: the journal, year, volume and issue as elements
// of the journal hierarchy, then the article with its title, authors, affiliations, abstract,
// keywords, ids, date, pages and references. Ids come from the id generator set.
package pl.edu.sybeto.yadda.imports.transformers.nlm.jats;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataModel;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.yadda.imports.transformers.nlm.NlmIdGenerator;

public class NlmToYTransformer implements MetadataReader<YExportable> {

	public static final MetadataFormat NLM = new MetadataFormat("NLM", "3.0");

	private static final String HIERARCHY = "bwmeta1.hierarchy-class.hierarchy_Journal";
	private static final String LEVEL = "bwmeta1.level.hierarchy_Journal_";

	private NlmIdGenerator idGenerator;

	public void setIdGenerator(NlmIdGenerator idGenerator) {
		this.idGenerator = idGenerator;
	}

	@Override
	public MetadataFormat getSourceFormat() {
		return NLM;
	}

	@Override
	public MetadataModel<YExportable> getTargetModel() {
		return BwmetaTransformerConstants.Y;
	}

	@Override
	public List<YExportable> read(String content, Object... hints) throws TransformationException {
		return read(new StringReader(content), hints);
	}

	@Override
	public List<YExportable> read(Reader reader, Object... hints) throws TransformationException {
		Document document;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = builder.build(reader);
		} catch (Exception e) {
			throw new TransformationException(e, "Not a readable NLM record");
		}
		Element front = child(document.getRootElement(), "front");
		Element journalMeta = child(front, "journal-meta");
		Element meta = child(front, "article-meta");
		List<YExportable> result = new ArrayList<YExportable>();
		List<YAncestor> ancestors = new ArrayList<YAncestor>();
		String publisherId = idGenerator.getPublisherId(text(child(child(journalMeta, "publisher"), "publisher-name")));
		String title = text(child(child(journalMeta, "journal-title-group"), "journal-title"));
		String parentId = idGenerator.getJournalId(null, text(child(journalMeta, "issn")), null, publisherId,
				title != null ? title : text(child(journalMeta, "journal-title")));
		addLevel(result, ancestors, "Journal", parentId, title != null ? title : text(child(journalMeta, "journal-title")));
		String year = text(child(child(meta, "pub-date"), "year"));
		if (year != null) {
			addLevel(result, ancestors, "Year", parentId = idGenerator.getYearId(parentId, year, null), year);
		}
		String volume = text(child(meta, "volume"));
		if (volume != null) {
			addLevel(result, ancestors, "Volume", parentId = idGenerator.getVolumeId(parentId, volume, null), volume);
		}
		String issue = text(child(meta, "issue"));
		if (issue != null) {
			addLevel(result, ancestors, "Number", parentId = idGenerator.getIssueId(parentId, issue, null), issue);
		}
		result.add(article(document.getRootElement(), meta, publisherId, parentId, ancestors));
		return result;
	}

	private YElement article(Element root, Element meta, String publisherId, String parentId, List<YAncestor> ancestors) {
		YLanguage language = YLanguage.byCode(root.getAttributeValue("lang", org.jdom2.Namespace.XML_NAMESPACE), YLanguage.Undetermined);
		String doi = null;
		YElement article = new YElement();
		for (Element id : children(meta, "article-id")) {
			String type = id.getAttributeValue("pub-id-type");
			if ("doi".equals(type)) {
				article.addId(new YId("bwmeta1.id-class.DOI", doi = text(id)));
			} else if ("pmid".equals(type)) {
				article.addId(new YId("bwmeta1.id-class.PMID", text(id)));
			}
		}
		article.setId(idGenerator.getArticleId(null, doi, publisherId, null, parentId));
		YStructure structure = new YStructure(HIERARCHY);
		String fpage = text(child(meta, "fpage")), lpage = text(child(meta, "lpage"));
		structure.setCurrent(new YCurrent(LEVEL + "Article", fpage == null ? null : lpage == null ? fpage : fpage + "-" + lpage));
		for (YAncestor ancestor : ancestors) {
			structure.addAncestor(ancestor);
		}
		article.addStructure(structure);
		article.addLanguage(language);
		String title = text(child(child(meta, "title-group"), "article-title"));
		if (title != null) {
			article.addName(new YName(language, title, "canonical"));
		}
		for (Element contrib : children(child(meta, "contrib-group"), "contrib")) {
			YContributor contributor = new YContributor(contrib.getAttributeValue("contrib-type", "author"), false);
			Element name = child(contrib, "name");
			String surname = text(child(name, "surname")), forenames = text(child(name, "given-names"));
			contributor.addName(new YName(null, forenames == null ? surname : forenames + " " + surname, "canonical"));
			contributor.addName(new YName(null, surname, "surname"));
			if (forenames != null) {
				contributor.addName(new YName(null, forenames, "forenames"));
			}
			for (Element xref : children(contrib, "xref")) {
				if ("aff".equals(xref.getAttributeValue("ref-type"))) {
					contributor.addAffiliationRef(xref.getAttributeValue("rid"));
				}
			}
			article.addContributor(contributor);
		}
		for (Element aff : children(meta, "aff")) {
			article.addAffiliation(new YAffiliation(aff.getAttributeValue("id"), text(aff)));
		}
		for (Element aff : children(child(meta, "contrib-group"), "aff")) {
			article.addAffiliation(new YAffiliation(aff.getAttributeValue("id"), text(aff)));
		}
		String summary = text(child(meta, "abstract"));
		if (summary != null) {
			article.addDescription(new YDescription(language, summary, "abstract"));
		}
		for (Element group : children(meta, "kwd-group")) {
			YTagList keywords = new YTagList(YLanguage.byCode(group.getAttributeValue("lang", org.jdom2.Namespace.XML_NAMESPACE), language), "keyword");
			for (Element kwd : children(group, "kwd")) {
				keywords.addValue(text(kwd));
			}
			article.addTagList(keywords);
		}
		Element date = child(meta, "pub-date");
		if (date != null && text(child(date, "year")) != null) {
			article.addDate(new YDate("published", Integer.parseInt(text(child(date, "year"))), number(child(date, "month")),
					number(child(date, "day")), null));
		}
		for (Element ref : children(child(child(root, "back"), "ref-list"), "ref")) {
			YRelation relation = new YRelation("reference-to", null);
			relation.addAttribute("reference-text", text(ref));
			article.addRelation(relation);
		}
		return article;
	}

	private static void addLevel(List<YExportable> result, List<YAncestor> ancestors, String level, String id, String name) {
		YElement element = new YElement(id);
		if (name != null) {
			element.addName(new YName(null, name, "canonical"));
		}
		YStructure structure = new YStructure(HIERARCHY).setCurrent(new YCurrent(LEVEL + level, name));
		for (YAncestor ancestor : ancestors) {
			structure.addAncestor(ancestor);
		}
		element.addStructure(structure);
		result.add(element);
		ancestors.add(new YAncestor(LEVEL + level, id));
	}

	private static Element child(Element parent, String name) {
		return parent == null ? null : parent.getChild(name);
	}

	private static List<Element> children(Element parent, String name) {
		return parent == null ? new ArrayList<Element>() : parent.getChildren(name);
	}

	private static String text(Element element) {
		String text = element == null ? null : element.getValue().replaceAll("\\s+", " ").trim();
		return text == null || text.isEmpty() ? null : text;
	}

	private static int number(Element element) {
		String text = text(element);
		return text == null || !text.matches("\\d+") ? 0 : Integer.parseInt(text);
	}
}
