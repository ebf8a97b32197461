/* Stand-in for the metadata transformers library of the same maker, which no registry serves: reads BWmeta 2.1 XML into the Y model (JDOM). */
package pl.edu.sybeto.model.transformers.bwmeta.y;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

import pl.edu.sybeto.model.bwmeta.YInstitution;
import pl.edu.sybeto.model.bwmeta.y.AbstractA;
import pl.edu.sybeto.model.bwmeta.y.AbstractElementInfo;
import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.ElWithIds;
import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YRichText;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataModel;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.TransformationException;

/** Reads what {@link YToBwmeta2_1Transformer} writes: elements, persons and institutions under a {@code bwmeta} root. */
public class Bwmeta2_1ToYTransformer implements MetadataReader<YExportable> {

	@Override
	public MetadataFormat getSourceFormat() {
		return BwmetaTransformerConstants.BWMETA_2_1;
	}

	@Override
	public MetadataModel<YExportable> getTargetModel() {
		return BwmetaTransformerConstants.Y;
	}

	@Override
	public List<YExportable> read(String string, Object... hints) {
		return read(new StringReader(string), hints);
	}

	@Override
	public List<YExportable> read(Reader reader, Object... hints) {
		Element root;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setExpandEntities(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = builder.build(reader).getRootElement();
		} catch (JDOMException | java.io.IOException e) {
			throw new TransformationException(e, "Cannot parse BWmeta 2.1: {}", e.getMessage());
		}
		if ("element".equals(root.getName())) {
			// one element block on its own, as the personality file importer hands in
			List<YExportable> single = new ArrayList<YExportable>();
			single.add(element(root, root.getNamespace()));
			return single;
		}
		if (!"bwmeta".equals(root.getName())) {
			throw new TransformationException("Not BWmeta 2.1: root element " + root.getName());
		}
		Namespace ns = root.getNamespace();
		List<YExportable> result = new ArrayList<YExportable>();
		for (Element e : root.getChildren()) {
			if ("element".equals(e.getName())) {
				result.add(element(e, ns));
			} else if ("person".equals(e.getName())) {
				YPerson p = new YPerson(e.getAttributeValue("id")).setVersion(e.getAttributeValue("version"));
				result.add(ids(nda(p, e, ns), e, ns));
			} else if ("institution".equals(e.getName())) {
				YInstitution i = new YInstitution(e.getAttributeValue("id")).setVersion(e.getAttributeValue("version"));
				result.add(ids(nda(i, e, ns), e, ns));
			}
		}
		return result;
	}

	private YElement element(Element e, Namespace ns) {
		YElement y = info(new YElement(e.getAttributeValue("id")).setVersion(e.getAttributeValue("version")), e, ns);
		for (Element a : e.getChildren("affiliation", ns)) {
			y.addAffiliation(attributes(new YAffiliation(a.getAttributeValue("id"), a.getAttributeValue("text")), a, ns));
		}
		for (Element se : e.getChildren("structure", ns)) {
			YStructure s = new YStructure(se.getAttributeValue("hierarchy"));
			for (Element ae : se.getChildren("ancestor", ns)) {
				YAncestor a = new YAncestor(ae.getAttributeValue("level"), ae.getAttributeValue("identity"));
				s.addAncestor(info(a.setPosition(ae.getAttributeValue("position")), ae, ns));
			}
			Element ce = se.getChild("current", ns);
			if (ce != null) {
				s.setCurrent(new YCurrent(ce.getAttributeValue("level"), ce.getAttributeValue("position")));
			}
			y.addStructure(s);
		}
		for (Element c : e.getChildren()) {
			if (c.getNamespace().equals(ns) && ("file".equals(c.getName()) || "directory".equals(c.getName()))) {
				y.addContent(content(c, ns));
			}
		}
		return y;
	}

	private YContentEntry<?> content(Element c, Namespace ns) {
		if ("file".equals(c.getName())) {
			YContentFile f = new YContentFile().setId(c.getAttributeValue("id")).setType(c.getAttributeValue("type"))
					.setFormat(c.getAttributeValue("format"));
			String size = c.getAttributeValue("size");
			f.setSize(size == null ? null : Long.valueOf(size));
			for (Element l : c.getChildren("location", ns)) {
				f.addLocation(l.getAttributeValue("href"));
			}
			f.setLanguages(languages(c, ns));
			return nda(f, c, ns);
		}
		YContentDirectory d = nda(new YContentDirectory(c.getAttributeValue("id"), c.getAttributeValue("type")), c, ns);
		for (Element sub : c.getChildren()) {
			if (sub.getNamespace().equals(ns) && ("file".equals(sub.getName()) || "directory".equals(sub.getName()))) {
				d.addEntry(content(sub, ns));
			}
		}
		return d;
	}

	private <T extends AbstractElementInfo<T>> T info(T y, Element e, Namespace ns) {
		ids(nda(y, e, ns), e, ns);
		for (Element d : e.getChildren("date", ns)) {
			y.addDate(new YDate(d.getAttributeValue("type"), num(d, "year"), num(d, "month"), num(d, "day"), d.getAttributeValue("text")));
		}
		y.setLanguages(languages(e, ns));
		for (Element t : e.getChildren("tags", ns)) {
			YTagList tl = new YTagList(lang(t), t.getAttributeValue("type"));
			for (Element v : t.getChildren("tag", ns)) {
				tl.addValue(v.getText());
			}
			y.addTagList(tl);
		}
		for (Element c : e.getChildren("category-ref", ns)) {
			y.addCategoryRef(new YCategoryRef(c.getAttributeValue("classification"), c.getAttributeValue("code")));
		}
		for (Element r : e.getChildren("relation", ns)) {
			Element t = r.getChild("target", ns);
			YId target = t == null ? null : new YId(t.getAttributeValue("scheme"), t.getAttributeValue("value"));
			y.addRelation(attributes(new YRelation(r.getAttributeValue("type"), target), r, ns));
		}
		for (Element c : e.getChildren("contributor", ns)) {
			YContributor yc = new YContributor(c.getAttributeValue("role"), Boolean.parseBoolean(c.getAttributeValue("institution")))
					.setIdentity(c.getAttributeValue("identity")).setContributorId(c.getAttributeValue("contributor-id"));
			ids(nda(yc, c, ns), c, ns);
			for (Element ref : c.getChildren("affiliation-ref", ns)) {
				yc.addAffiliationRef(ref.getAttributeValue("ref"));
			}
			y.addContributor(yc);
		}
		return y;
	}

	private static int num(Element e, String name) {
		String v = e.getAttributeValue(name);
		return v == null ? 0 : Integer.parseInt(v);
	}

	private static YLanguage lang(Element e) {
		return YLanguage.byCode(e.getAttributeValue("lang"));
	}

	private static List<YLanguage> languages(Element e, Namespace ns) {
		List<YLanguage> res = new ArrayList<YLanguage>();
		for (Element l : e.getChildren("language", ns)) {
			res.add(YLanguage.byCode(l.getText()));
		}
		return res;
	}

	private static <T extends ElWithIds<T>> T ids(T y, Element e, Namespace ns) {
		for (Element i : e.getChildren("id", ns)) {
			y.addId(new YId(i.getAttributeValue("scheme"), i.getAttributeValue("value")));
		}
		return y;
	}

	private static <T extends AbstractNDA<T>> T nda(T y, Element e, Namespace ns) {
		for (Element n : e.getChildren("name", ns)) {
			y.addName(new YName(lang(n), rich(n), n.getAttributeValue("type")).setSortKey(n.getAttributeValue("sort-key")));
		}
		for (Element d : e.getChildren("description", ns)) {
			y.addDescription(new YDescription(lang(d), rich(d), d.getAttributeValue("type")));
		}
		return attributes(y, e, ns);
	}

	private static <T extends AbstractA<T>> T attributes(T y, Element e, Namespace ns) {
		for (Element a : e.getChildren("attribute", ns)) {
			y.addAttribute(attributes(new YAttribute(a.getAttributeValue("key"), a.getAttributeValue("value")), a, ns));
		}
		return y;
	}

	private static YRichText rich(Element e) {
		return new YRichText(parts(e));
	}

	private static List<YRichText.Part> parts(Element e) {
		List<YRichText.Part> res = new ArrayList<YRichText.Part>();
		StringBuilder text = new StringBuilder();
		for (Content c : e.getContent()) {
			if (c instanceof Text) {
				text.append(((Text) c).getText());
			} else if (c instanceof Element) {
				if (text.length() > 0) {
					res.add(new YRichText.Leaf(text.toString()));
					text.setLength(0);
				}
				Element ce = (Element) c;
				String uri = ce.getNamespaceURI();
				YRichText.Node n = new YRichText.Node(uri.isEmpty() ? null : uri, ce.getName());
				for (Attribute a : ce.getAttributes()) {
					n.getAttributes().put(a.getName(), a.getValue());
				}
				n.getParts().addAll(parts(ce));
				res.add(n);
			}
		}
		if (text.length() > 0) {
			res.add(new YRichText.Leaf(text.toString()));
		}
		return res;
	}
}
