package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YAttribute;
import pl.edu.sybeto.synat.application.model.bwmeta.YCategoryRef;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentFile;
import pl.edu.sybeto.synat.application.model.bwmeta.YCurrent;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YId;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;

/**
 * Builders of Y model objects for importers.
 */
public class YModelToolbox {

    private static final String LEVEL_PREFIX = "bwmeta1.level.";

    /**
     * An element at a level, with the name, placed under the parent: its hierarchy is the one the
     * level belongs to (bwmeta1.level.hierarchy_X_Y is in bwmeta1.hierarchy-class.hierarchy_X), its
     * ancestors those of the parent in that hierarchy and the parent itself. The id is made from
     * the parent's id, the level and the name, so the same element gets the same id again.
     */
    public YElement element(String level, YName name, YElement parent) {
        String hierarchy = hierarchyOf(level);
        YStructure structure = new YStructure(hierarchy).setCurrent(new YCurrent(level));
        // When the parent has no structure in this hierarchy, the element gets no ancestors, only
        // its current level.
        YStructure parentStructure = parent == null ? null : parent.getStructure(hierarchy);
        if (parentStructure != null) {
            for (YAncestor ancestor : parentStructure.getAncestors()) {
                structure.addAncestor(ancestor);
            }
            if (parentStructure.getCurrent() != null) {
                // The parent's ancestors are copied before the parent itself is added. A parent
                // with no current level in this hierarchy is left out of the ancestors.
                structure.addAncestor(new YAncestor(parentStructure.getCurrent().getLevel(), parent.getId(), parent.getOneName()));
            }
        }
        // A null name and a name with empty text give the same key, and the name's language and
        // type are not part of it. For example, no parent, level L and name "X" give the key
        // "|L|X".
        String key = (parent == null ? "" : parent.getId()) + "|" + level + "|" + (name == null ? "" : name.getText());
        // nameUUIDFromBytes gives the same UUID for the same bytes, so equal keys always give
        // equal ids.
        YElement element = new YElement("bwmeta1.element." + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)));
        if (name != null) {
            element.addName(name);
        }
        return element.addStructure(structure);
    }

    public YName canonicalName(YLanguage language, String text) {
        return new YName(language, text, "canonical");
    }

    public YName name(YLanguage language, String text, String type) {
        return new YName(language, text, type);
    }

    public YAttribute attribute(String key, String value) {
        return new YAttribute(key, value);
    }

    public YCategoryRef categoryRef(String classification, String code) {
        return new YCategoryRef(classification, code);
    }

    public YId id(String scheme, String value) {
        return new YId(scheme, value);
    }

    /**
     * A content file at the location; no location when it is null.
     */
    public YContentFile contentFile(String id, String type, String format, String location) {
        List<String> locations = new ArrayList<String>();
        if (location != null) {
            locations.add(location);
        }
        return new YContentFile(id, type, format, locations);
    }

    private static String hierarchyOf(String level) {
        // For example, "bwmeta1.level.hierarchy_Journal_Article" gives
        // "bwmeta1.hierarchy-class.hierarchy_Journal". When there is no '_' after the first
        // character, the whole rest is used.
        String rest = level.startsWith(LEVEL_PREFIX) ? level.substring(LEVEL_PREFIX.length()) : level;
        int last = rest.lastIndexOf('_');
        return "bwmeta1.hierarchy-class." + (last > 0 ? rest.substring(0, last) : rest);
    }

}
