/*
 * Stores a LanguageData property as one custom property holding three entries: the bibliographic
 * code of its language, its id as the custom value, and its name.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

@Component
public class DBLanguageDataTransformFunction extends BaseTransformFunction implements DBPropertyTypeTransformFunction<LanguageData>{

    @Override
    public Class<LanguageData> supportedPropertyClass() {
        return LanguageData.class;
    }

    @Override
    public Set<DBUserProfileCustomProperty> apply(LanguageData input) {
        DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
        // The three entries sit on one property, so readers must use the matching getters
        // getLanguage, getCustomValue and getName.
        setLanguage(property, input.getyLanguage().getBibliographicCode());
        setCustomValue(property, input.getId());
        setName(property, input.getName());
        return Sets.newHashSet(property);
    }
}
