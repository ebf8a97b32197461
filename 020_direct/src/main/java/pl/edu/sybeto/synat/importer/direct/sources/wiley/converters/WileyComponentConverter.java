/*
 * Turns one unmarshalled component into at most one YElement, for the single component type a
 * subclass fixes. The element gets the trimmed DOI of the component's unit publication meta as its
 * id and names from the content titles. Its structure puts the element at the subclass's level,
 * and the product publication meta, when present, becomes an ancestor. A missing header or unit
 * DOI yields an empty list.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley.converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbObjectConverter;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbTypedObject;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.WileyComponentConstants;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.Component;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.Component.PublicationMeta;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.Title;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.TitleGroup;

/**
 * Makes the element of a Wiley component of one type, in its hierarchy under the product (the
 * journal or book) it belongs to. A component without a DOI gives no element.
 */
abstract class WileyComponentConverter implements JaxbObjectConverter<Component> {

    /**
     * These are set once by the subclass constructor: the type matched by supports, the hierarchy
     * of the structure, the ancestor's level, and the element's own level.
     */
    private final String componentType;
    private final String hierarchy;
    private final String productLevel;
    private final String level;

    WileyComponentConverter(String componentType, String hierarchy, String productLevel, String level) {
        this.componentType = componentType;
        this.hierarchy = hierarchy;
        this.productLevel = productLevel;
        this.level = level;
    }

    /**
     * Exact, case-sensitive match; a null objectType is simply unsupported.
     */
    @Override
    public boolean supports(String objectType) {
        return componentType.equals(objectType);
    }

    @Override
    public List<YElement> convert(JaxbTypedObject<Component> object) {
        Component component = object.getObject();
        // Without a header there is no publication meta to search, so the component is skipped
        // rather than failing later.
        if (component.getHeader() == null) {
            return Collections.emptyList();
        }
        PublicationMeta unit = meta(component, WileyComponentConstants.PMETA_UNIT);
        String doi = doi(unit);
        if (doi == null) {
            return Collections.emptyList();
        }
        // The element id is the constant element prefix followed by the DOI, the same form the
        // product ancestor's id takes below.
        YElement element = new YElement(WileyComponentConstants.EXT_WILEY_PREFIX_ELEMENT + doi);
        element.addId(new YId("bwmeta1.id-class.DOI", doi));
        if (component.getHeader().getContentMeta() != null) {
            for (YName name : names(component.getHeader().getContentMeta().getTitleGroup(), component.getXmlLang())) {
                element.addName(name);
            }
        }
        // The structure is added even when there is no product meta, leaving an element at its
        // level with no ancestor.
        YStructure structure = new YStructure(hierarchy);
        structure.setCurrent(new YCurrent(level));
        PublicationMeta product = meta(component, WileyComponentConstants.PMETA_PRODUCT);
        if (product != null) {
            String productDoi = doi(product);
            // A product without a usable DOI still becomes an ancestor, with a null id and only
            // its names.
            YAncestor ancestor = new YAncestor(productLevel,
                    productDoi == null ? null : WileyComponentConstants.EXT_WILEY_PREFIX_ELEMENT + productDoi);
            for (YName name : names(product.getTitleGroup(), component.getXmlLang())) {
                ancestor.addName(name);
            }
            structure.addAncestor(ancestor);
        }
        element.addStructure(structure);
        return Collections.singletonList(element);
    }

    /**
     * Returns the first publication meta whose level equals metaLevel, in header order, or null; a
     * meta with a null level never matches.
     */
    private PublicationMeta meta(Component component, String metaLevel) {
        for (PublicationMeta meta : component.getHeader().getPublicationMeta()) {
            if (metaLevel.equals(meta.getLevel())) {
                return meta;
            }
        }
        return null;
    }

    /**
     * Returns null when the meta, its DOI, or the trimmed DOI value is missing or blank; otherwise
     * it returns the trimmed value.
     */
    private String doi(PublicationMeta meta) {
        return meta == null || meta.getDoi() == null ? null : StringUtils.trimToNull(meta.getDoi().getvalue());
    }

    /**
     * Blank titles are skipped. The first kept title is canonical and later ones are alternative,
     * each in its own xml:lang or else the component's. For example, titles "", " A " and "B" give
     * canonical "A" and alternative "B".
     */
    private List<YName> names(TitleGroup titleGroup, String lang) {
        List<YName> names = new ArrayList<YName>();
        if (titleGroup != null) {
            for (Title title : titleGroup.getTitle()) {
                if (StringUtils.isNotBlank(title.getContent())) {
                    String titleLang = title.getXmlLang() != null ? title.getXmlLang() : lang;
                    names.add(new YName(YLanguage.byCode(titleLang), title.getContent().trim(),
                            names.isEmpty() ? "canonical" : "alternative"));
                }
            }
        }
        return names;
    }
}
