/*
 * Rebuilds a UserProfile from its stored entity. The custom property rows are grouped by key.
 * Then, for each writable property of a fresh profile that has rows under its name, read converts
 * those rows according to the property's name or type, and the result is set through a Spring
 * BeanWrapper. The id and the user catalog id come from the entity's own columns and are set after
 * the loop, so they take precedence over anything set from rows.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db;

import com.google.common.base.Function;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.user.CoverableSet;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

/**
 * Reads a stored profile back into a {@link UserProfile}: the reverse of {@link DBUserProfileTransformFunction} and its
 * property converters (rows of a property share its name as key; sets keep their items in the supplementary key).
 * Properties without rows keep the defaults of a new profile.
 */
@Component
public final class UserProfileFromDBTransformFunction extends BaseTransformFunction implements Function<DBUserProfile, UserProfile> {

    @Override
    public UserProfile apply(DBUserProfile input) {
        UserProfile profile = new UserProfile();
        // Keys keep the order in which they first appear; rows under a key keep the order
        // getCustomProperties gives them.
        Map<String, List<DBUserProfileCustomProperty>> properties = new LinkedHashMap<String, List<DBUserProfileCustomProperty>>();
        for (DBUserProfileCustomProperty property : input.getCustomProperties()) {
            if (!properties.containsKey(property.getKey())) {
                properties.put(property.getKey(), new ArrayList<DBUserProfileCustomProperty>());
            }
            properties.get(property.getKey()).add(property);
        }
        BeanWrapper bean = new BeanWrapperImpl(profile);
        // The loop runs over the profile's properties, so rows whose key names no writable
        // property are ignored.
        for (PropertyDescriptor descriptor : bean.getPropertyDescriptors()) {
            List<DBUserProfileCustomProperty> rows = properties.get(descriptor.getName());
            // A property without a setter or without rows keeps the value a new profile starts
            // with.
            if (descriptor.getWriteMethod() != null && rows != null && !rows.isEmpty()) {
                Object value = read(descriptor.getName(), descriptor.getPropertyType(), rows);
                // A null from read (an unhandled type or a missing value part) also leaves the
                // default in place.
                if (value != null) {
                    bean.setPropertyValue(descriptor.getName(), value);
                }
            }
        }
        profile.setId(input.getBusinessId());
        profile.setUserCatalogId(input.getUserCatalogId());
        return profile;
    }

    private Object read(String name, Class<?> type, List<DBUserProfileCustomProperty> rows) {
        // Single-valued kinds use only the first row; further rows under the same key are ignored.
        DBUserProfileCustomProperty first = rows.get(0);
        // keywords and institutionRoles are matched by name before the type checks, because their
        // rows have a layout of their own.
        if ("keywords".equals(name)) {
            return readKeywords(rows);
        }
        if ("institutionRoles".equals(name)) {
            // Groups rows by the number in their custom value; each group collects the
            // supplementary keys as its roles, in numeric group order. Rows (custom "1", key "a"),
            // (custom "0", key "b"), (custom "1", key "c") give {b} then {a, c}. The level comes
            // from the first row only.
            Map<Integer, UserProfile.Roles> roles = new TreeMap<Integer, UserProfile.Roles>();
            for (DBUserProfileCustomProperty row : rows) {
                // A custom value that is not an integer throws NumberFormatException.
                Integer index = Integer.valueOf(getCustomValue(row));
                if (!roles.containsKey(index)) {
                    roles.put(index, new UserProfile.Roles(new HashSet<String>()));
                }
                roles.get(index).add(row.getSupplementaryKey());
            }
            return new CoverableSet<UserProfile.Roles>(new LinkedHashSet<UserProfile.Roles>(roles.values()), getLevel(first));
        }
        // Types are compared by exact class, so a property declared as a subtype matches none of
        // these branches.
        if (type == CoverableValue.class) {
            return new CoverableValue<String>(getValue(first), getLevel(first));
        }
        if (type == CoverableSet.class) {
            // The result is a HashSet of supplementary keys, so the stored row order is not kept
            // and duplicate keys collapse.
            return new CoverableSet<String>(supplementaryKeys(rows), getLevel(first));
        }
        if (type == Set.class) {
            return supplementaryKeys(rows);
        }
        if (type == LanguageData.class) {
            return new LanguageData(YLanguage.byCode(getLanguage(first)), getCustomValue(first), getName(first));
        }
        // The remaining kinds need the value part; without one, the property keeps its default.
        String value = getValue(first);
        if (value == null) {
            return null;
        }
        if (type == Date.class) {
            // The text is milliseconds since the epoch: "86400000" is one day after it.
            // Non-numeric text throws NumberFormatException.
            return new Date(Long.parseLong(value));
        }
        if (type == Integer.class) {
            return Integer.valueOf(value);
        }
        if (type == Long.class) {
            return Long.valueOf(value);
        }
        // Only "true", in any case, gives true; any other text gives false.
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(value);
        }
        // Other types, String among them, are not restored here and keep their default.
        return null;
    }

    private CoverableValue<KeywordsData> readKeywords(Collection<DBUserProfileCustomProperty> rows) {
        // Keywords are ordered by their supplementary key read as a number: keys "2" and "10" keep
        // that order, where text order would put "10" first. Language and level come from the last
        // row, since each row overwrites them. Rows without a value are skipped, which can leave
        // an empty keyword list but never a null one.
        Map<Integer, String> keywords = new TreeMap<Integer, String>();
        String language = null;
        String level = null;
        for (DBUserProfileCustomProperty row : rows) {
            language = getLanguage(row);
            level = getLevel(row);
            if (getValue(row) != null) {
                keywords.put(Integer.valueOf(row.getSupplementaryKey()), getValue(row));
            }
        }
        KeywordsData data = new KeywordsData(new LanguageData(YLanguage.byCode(language)), new ArrayList<String>(keywords.values()));
        return new CoverableValue<KeywordsData>(data, level);
    }

    private Set<String> supplementaryKeys(Collection<DBUserProfileCustomProperty> rows) {
        Set<String> values = new HashSet<String>();
        for (DBUserProfileCustomProperty row : rows) {
            values.add(row.getSupplementaryKey());
        }
        return values;
    }
}
