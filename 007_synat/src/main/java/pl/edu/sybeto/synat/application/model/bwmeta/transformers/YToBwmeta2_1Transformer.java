/*
 * Turns Y model objects into a BWmeta XML string with JDOM. The list form of write builds a bwmeta
 * root and sends each object by type: elements go to element(), while persons and institutions go
 * through the nda and ids helpers. When a subclass's namespace() differs from NS, every element
 * built in NS is then moved into that namespace, and the document is serialised as raw UTF-8. The
 * helpers nest: info() calls nda() and ids(), and nda() ends in attributes(). attr() returns the
 * element it was given so calls can be chained, which is why most lines read inside out.
 */
package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.Text;
import org.jdom2.filter.Filters;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractA;
import pl.edu.sybeto.synat.application.model.bwmeta.AbstractElementInfo;
import pl.edu.sybeto.synat.application.model.bwmeta.AbstractNDA;
import pl.edu.sybeto.synat.application.model.bwmeta.ElWithIds;
import pl.edu.sybeto.synat.application.model.bwmeta.YAffiliation;
import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YAttribute;
import pl.edu.sybeto.synat.application.model.bwmeta.YCategoryRef;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentDirectory;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentEntry;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentFile;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YDate;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YId;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YInstitution;
import pl.edu.sybeto.synat.application.model.bwmeta.YPerson;
import pl.edu.sybeto.synat.application.model.bwmeta.YRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YRichText;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;

/**
 * Writes elements, persons and institutions under a {@code bwmeta} root in {@link #NS}. The hint "no-document"
 * leaves out the XML declaration. Layout (attributes absent where the value is null):
 * <pre>
 * element(id, version), person(id, version), institution(id, version): name(lang, type, sort-key; mixed content = rich text),
 *   description(lang, type; rich text), attribute(key, value; nested attributes), id(scheme, value),
 *   date(type, year, month, day, text), language(text: ISO 639-2/B code), tags(lang, type; tag*),
 *   category-ref(classification, code), relation(type; target(scheme, value), attribute*),
 *   contributor(role, identity, contributor-id, institution; name*, description*, attribute*, id*,
 *   affiliation-ref(ref)*), and on elements only: affiliation(id, text, identity; attribute*),
 *   structure(hierarchy; ancestor(level, identity, position; as element info)*, current(level, position)),
 *   file(id, type, format, size; name*, description*, attribute*, location(href)*, language*),
 *   directory(id, type; name*, description*, attribute*, file*, directory*), license-ref(ref)
 * </pre>
 */
public class YToBwmeta2_1Transformer implements MetadataWriter<YExportable> {

	/**
	 * Every helper builds in this namespace, including in subclasses; a subclass changes the
	 * output only by overriding namespace(), and the move happens at the end of write.
	 */
	public static final Namespace NS = Namespace.getNamespace("urn:bwmeta:2.1");

	public MetadataModel<YExportable> getSourceModel() {
		return BwmetaTransformerConstants.Y;
	}

	public MetadataFormat getTargetFormat() {
		return BwmetaTransformerConstants.BWMETA_2_1;
	}

	/**
	 * A single object is written exactly like a list holding only that object.
	 */
	public String write(YExportable object, Object... hints) {
		return write(Collections.singletonList(object), hints);
	}

	@Override
	public String write(List<YExportable> objects, Object... hints) {
		// The root starts in NS even for a subclass, so the namespace step below also catches it.
		Element root = new Element("bwmeta", NS);
		for (YExportable o : objects) {
			if (o instanceof YElement) {
				root.addContent(element((YElement) o));
			} else if (o instanceof YPerson) {
				YPerson p = (YPerson) o;
				root.addContent(ids(nda(attr(attr(el("person"), "id", p.getId()), "version", p.getVersion()), p), p));
			} else if (o instanceof YInstitution) {
				YInstitution i = (YInstitution) o;
				root.addContent(ids(nda(attr(attr(el("institution"), "id", i.getId()), "version", i.getVersion()), i), i));
			} else {
				// Any other type, and a null entry (instanceof is false for null), aborts the
				// whole write; nothing is returned for the objects already added.
				throw new TransformationException("Cannot write " + o + " as " + getTargetFormat());
			}
		}
		// For 2.1 itself this step is skipped. The matching elements are collected first so the
		// filtered walk is finished before any element changes namespace. Rich-text elements built
		// by part() carry their own namespaces, so Filters.element(NS) leaves them where they are.
		if (!NS.equals(namespace())) {
			List<Element> moved = new ArrayList<Element>();
			for (Element e : root.getDescendants(Filters.element(NS))) {
				moved.add(e);
			}
			for (Element e : moved) {
				e.setNamespace(namespace());
			}
			root.setNamespace(namespace());
		}
		// Raw format adds no indentation or line breaks, so the mixed text and markup of names and
		// descriptions comes out unchanged.
		Format format = Format.getRawFormat().setEncoding("UTF-8");
		// The hint is matched with equals against each entry; a null hints array keeps the
		// declaration.
		if (hints != null && Arrays.asList(hints).contains("no-document")) {
			format.setOmitDeclaration(true);
		}
		return new XMLOutputter(format).outputString(new org.jdom2.Document(root));
	}

	/** The namespace of the written version; elements are built in {@link #NS} and moved to it. */
	protected Namespace namespace() {
		return NS;
	}

	private static Element el(String name) {
		return new Element(name, NS);
	}

	/**
	 * A null value writes no attribute at all. Any other value is written as its toString(), e.g.
	 * a version of 3 gives version="3". The element is returned for chaining.
	 */
	private static Element attr(Element e, String name, Object value) {
		if (value != null) {
			e.setAttribute(name, value.toString());
		}
		return e;
	}

	/**
	 * Children come in a fixed order: first the shared element info from info(), then
	 * affiliations, structures, content entries and license refs.
	 */
	private Element element(YElement y) {
		Element e = el("element");
		attr(e, "id", y.getId());
		attr(e, "version", y.getVersion());
		info(e, y);
		for (YAffiliation a : y.getAffiliations()) {
			e.addContent(attributes(attr(attr(attr(el("affiliation"), "id", a.getId()), "text", a.getText()), "identity", a.getIdentity()), a));
		}
		for (YStructure s : y.getStructures()) {
			Element se = attr(el("structure"), "hierarchy", s.getHierarchy());
			for (YAncestor a : s.getAncestors()) {
				// Each ancestor carries the full element info (names, ids, dates and so on) under
				// its own level, identity and position attributes.
				Element ae = attr(attr(attr(el("ancestor"), "level", a.getLevel()), "identity", a.getIdentity()), "position", a.getPosition());
				se.addContent(info(ae, a));
			}
			// A structure without a current position gets no current child.
			if (s.getCurrent() != null) {
				se.addContent(attr(attr(el("current"), "level", s.getCurrent().getLevel()), "position", s.getCurrent().getPosition()));
			}
			e.addContent(se);
		}
		for (YContentEntry c : y.getContents()) {
			e.addContent(content(c));
		}
		for (String l : y.getLicenseRefs()) {
			e.addContent(attr(el("license-ref"), "ref", l));
		}
		return e;
	}

	/**
	 * Any entry that is not a file is taken as a directory, and the cast throws ClassCastException
	 * for any other kind. Directories call content() for each entry, so the XML nesting follows
	 * the directory tree.
	 */
	private Element content(YContentEntry c) {
		if (c instanceof YContentFile) {
			YContentFile f = (YContentFile) c;
			Element fe = attr(attr(attr(attr(el("file"), "id", f.getId()), "type", f.getType()), "format", f.getFormat()), "size", f.getSize());
			nda(fe, f);
			for (String l : f.getLocations()) {
				fe.addContent(attr(el("location"), "href", l));
			}
			languages(fe, f.getLanguages());
			return fe;
		}
		YContentDirectory d = (YContentDirectory) c;
		Element de = nda(attr(attr(el("directory"), "id", d.getId()), "type", d.getType()), d);
		for (YContentEntry sub : d.getEntries()) {
			de.addContent(content(sub));
		}
		return de;
	}

	private Element info(Element e, AbstractElementInfo<?> y) {
		ids(nda(e, y), y);
		for (YDate d : y.getDates()) {
			// Year, month and day are ints, so they are always written as numbers; only type and
			// text can be left out.
			Element de = attr(el("date"), "type", d.getType()).setAttribute("year", Integer.toString(d.getYear()))
					.setAttribute("month", Integer.toString(d.getMonth())).setAttribute("day", Integer.toString(d.getDay()));
			e.addContent(attr(de, "text", d.getText()));
		}
		languages(e, y.getLanguages());
		for (YTagList t : y.getTagLists()) {
			// The lang attribute is set before type, so it comes first in the output.
			Element te = attr(lang(el("tags"), t.getLanguage()), "type", t.getType());
			for (String v : t.getValues()) {
				te.addContent(el("tag").setText(v));
			}
			e.addContent(te);
		}
		for (YCategoryRef c : y.getCategoryRefs()) {
			e.addContent(attr(attr(el("category-ref"), "classification", c.getClassification()), "code", c.getCode()));
		}
		for (YRelation r : y.getRelations()) {
			Element re = attr(el("relation"), "type", r.getType());
			if (r.getTarget() != null) {
				// A relation without a target still gets its type and any attributes.
				re.addContent(id(el("target"), r.getTarget()));
			}
			e.addContent(attributes(re, r));
		}
		for (YContributor c : y.getContributors()) {
			Element ce = attr(attr(attr(el("contributor"), "role", c.getRole()), "identity", c.getIdentity()), "contributor-id", c.getContributorId());
			// Unlike the other contributor attributes, institution is always present, as "true" or
			// "false".
			ce.setAttribute("institution", Boolean.toString(c.isInstitution()));
			ids(nda(ce, c), c);
			for (String ref : c.getAffiliationRefs()) {
				ce.addContent(attr(el("affiliation-ref"), "ref", ref));
			}
			e.addContent(ce);
		}
		return e;
	}

	/**
	 * Shared by id children and relation targets: scheme and value, each left out when null.
	 */
	private static Element id(Element e, YId id) {
		return attr(attr(e, "scheme", id.getScheme()), "value", id.getValue());
	}

	private Element ids(Element e, ElWithIds<?> y) {
		for (YId id : y.getIds()) {
			e.addContent(id(el("id"), id));
		}
		return e;
	}

	/**
	 * Names come first, then descriptions, then attributes, and the layout relies on that order.
	 * Each name gets lang, type and its rich-text content, with sort-key set last.
	 */
	private Element nda(Element e, AbstractNDA<?> y) {
		for (YName n : y.getNames()) {
			e.addContent(attr(rich(attr(lang(el("name"), n.getLanguage()), "type", n.getType()), n.getRichText()), "sort-key", n.getSortKey()));
		}
		for (YDescription d : y.getDescriptions()) {
			e.addContent(rich(attr(lang(el("description"), d.getLanguage()), "type", d.getType()), d.getRichText()));
		}
		return attributes(e, y);
	}

	/**
	 * Recursive: each attribute is written with its own nested attributes, at any depth.
	 */
	private Element attributes(Element e, AbstractA<?> y) {
		for (YAttribute a : y.getAttributes()) {
			e.addContent(attributes(attr(attr(el("attribute"), "key", a.getKey()), "value", a.getValue()), a));
		}
		return e;
	}

	private static void languages(Element e, List<YLanguage> languages) {
		for (YLanguage l : languages) {
			e.addContent(el("language").setText(l.getBibliographicCode()));
		}
	}

	/**
	 * A null language writes no lang attribute, because attr() skips null.
	 */
	private static Element lang(Element e, YLanguage l) {
		return attr(e, "lang", l == null ? null : l.getBibliographicCode());
	}

	/**
	 * A null rich text leaves the element empty, with only its attributes.
	 */
	private static Element rich(Element e, YRichText rt) {
		if (rt == null) {
			return e;
		}
		for (YRichText.Part p : rt.toParts()) {
			e.addContent(part(p));
		}
		return e;
	}

	/**
	 * Leaves become plain text. Nodes become elements in their own namespace, or none when it is
	 * null, and keep their attributes and child parts, rebuilt recursively.
	 */
	private static Content part(YRichText.Part p) {
		if (p instanceof YRichText.Leaf) {
			return new Text(((YRichText.Leaf) p).getText());
		}
		YRichText.Node n = (YRichText.Node) p;
		Element e = new Element(n.getTag(), n.getNS() == null ? Namespace.NO_NAMESPACE : Namespace.getNamespace(n.getNS()));
		for (Map.Entry<String, String> a : n.getAttributes().entrySet()) {
			e.setAttribute(a.getKey(), a.getValue());
		}
		for (YRichText.Part sub : n.getParts()) {
			e.addContent(part(sub));
		}
		return e;
	}
}
