/*
 * Turns a UserProfile into a DBUserProfile entity by reading each writable bean property of the
 * domain object and storing its value as custom properties. Injected converters are sorted once at
 * startup into a name map and a type map, and a name match wins over a type match. An entity with
 * the same business id is reused with its old custom properties cleared; otherwise a new one is
 * built. Each converted property is then stamped with the bean property name as its key and with
 * its owning profile.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping.DBPropertyNameTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping.DBPropertyTypeTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping.DomainToDBTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

/**
 * Converter for {@link UserProfile} model objects into {@link DBUserProfile}.
 */
@Component
public final class DBUserProfileTransformFunction implements Function<UserProfile, DBUserProfile> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DBUserProfileTransformFunction.class);

    /**
     * Keyed by the exact class a converter reports, and looked up by the descriptor's property
     * type, so a subclass of a registered class finds no entry here.
     */
    private Map<Class<?>, DBPropertyTypeTransformFunction<?>> propertyTypeConverters = new HashMap<Class<?>, DBPropertyTypeTransformFunction<?>>();
    private Map<String, DBPropertyNameTransformFunction<?>> propertyNameConverters = new HashMap<String, DBPropertyNameTransformFunction<?>>();

    @Autowired
    private UserProfileRepository profileRepository;

    @Autowired
    private List<DomainToDBTransformFunction<?>> converters;

    @Override
    public DBUserProfile apply(UserProfile input) {
        DBUserProfile profile = getProfile(input);
        profile.setBusinessId(input.getId());
        profile.setUserCatalogId(input.getUserCatalogId());

        BeanWrapper beanWrapper = new BeanWrapperImpl(input);

        for (PropertyDescriptor descriptor : beanWrapper.getPropertyDescriptors()) {
            // Only properties with a setter are converted, so read-only ones such as getClass are
            // skipped.
            if(descriptor.getWriteMethod() != null){
                setValueByDescriptor(profile, descriptor, beanWrapper.getPropertyValue(descriptor.getName()));
            }
        }

        return profile;
    }

    private DBUserProfile getProfile(UserProfile input) {
        String id = input.getId();
        DBUserProfile profile = null;
        if (id != null) {
            profile = profileRepository.findByBusinessId(id);
        }
        // With a null id or no stored match, a new entity is returned.
        if (profile != null) {
            // clear old properties and flush the change into db before refreshing the profile
            profile.getCustomProperties().clear();
            profileRepository.flush();
            profileRepository.refresh(profile);
            return profile;
        }
        return new DBUserProfile();
    }

    @SuppressWarnings("unchecked")
    private void setValueByDescriptor(DBUserProfile profile, PropertyDescriptor descriptor, Object propertyValue) {
        DomainToDBTransformFunction<Object> converter = (DomainToDBTransformFunction<Object>) getConverter(descriptor);
        // The converter check comes before the null check, so an unsupported property is logged
        // even when its value is null.
        if (converter == null) {
            LOGGER.warn("Unsupported property type:{} for property: {}", descriptor.getPropertyType(), descriptor.getName());
            return;
        }
        // Null values add nothing, so converters reached from here never receive null input.
        if(propertyValue == null){
            return;
        }
        // One bean property may yield several properties, e.g. one per keyword; the decorator
        // gives all of them the same key.
        Set<DBUserProfileCustomProperty> properties = converter.apply(propertyValue);
        // set key as property name and profile

        properties = FluentIterable.from(properties).transform(new PropertyDecorator(profile, descriptor.getName())).toSet();

        profile.getCustomProperties().addAll(properties);
    }

    private DomainToDBTransformFunction<?> getConverter(PropertyDescriptor descriptor) {
        // The name lookup comes first, so "keywords" uses its dedicated converter even though a
        // type converter exists for its class; otherwise the exact type is looked up, giving null
        // if neither map matches.
        DomainToDBTransformFunction<?> converter = propertyNameConverters.get(descriptor.getName());
        if (converter == null) {
            return propertyTypeConverters.get(descriptor.getPropertyType());
        }

        return converter;
    }

    /**
     * Runs after the converter list is injected. A later converter in the list replaces an earlier
     * one registered under the same class or name. Every injected converter must implement one of
     * the two sub-interfaces, or the cast in the else branch throws ClassCastException.
     */
    @PostConstruct
    public void initializeConverters() {
        for (DomainToDBTransformFunction<?> transformFunction : converters) {
            if (transformFunction instanceof DBPropertyTypeTransformFunction) {
                DBPropertyTypeTransformFunction<?> function = (DBPropertyTypeTransformFunction<?>) transformFunction;
                propertyTypeConverters.put(function.supportedPropertyClass(), function);
            } else {
                DBPropertyNameTransformFunction<?> function = (DBPropertyNameTransformFunction<?>) transformFunction;
                propertyNameConverters.put(function.getSupportedProperty(), function);
            }
        }
    }

    /**
     * Sets the key and profile on each converted property in place and returns the same instance,
     * e.g. a keyword entry gets the key "keywords" and the owning profile.
     */
    private class PropertyDecorator implements Function<DBUserProfileCustomProperty, DBUserProfileCustomProperty> {

        private final String propertyName;
        private final DBUserProfile profile;

        public PropertyDecorator(DBUserProfile profile, String propertyName) {
            this.propertyName = propertyName;
            this.profile = profile;
        }

        @Override
        public DBUserProfileCustomProperty apply(DBUserProfileCustomProperty input) {
            input.setKey(propertyName);
            input.setProfile(profile);
            return input;
        }
    }
}
