/*
 * Converts the keywords property into custom properties keyed by position. Each property holds the
 * value's level, the bibliographic language code of the keywords and, when there is data, one
 * keyword string.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

@Component
public class DBKeywordsTransformFunction extends BaseTransformFunction implements DBPropertyNameTransformFunction<CoverableValue<KeywordsData>>{

	private static final String PROPERTY_NAME = "keywords";
	
	@Override
	public Set<DBUserProfileCustomProperty> apply(CoverableValue<KeywordsData> input) {
		Set<DBUserProfileCustomProperty> properties = Sets.newHashSet();
		
		KeywordsData keywordsData = input.getValue();
        String level = input.getLevel();
        
		// Without keyword data or a language, nothing is stored, since every property needs the
		// language code.
		if(keywordsData == null || keywordsData.getLanguage() == null){
			return properties;
		}
		
		String language = keywordsData.getLanguage().getyLanguage().getBibliographicCode();
		Integer position = 0;
		
		// Null or empty data still yields one property with key "0" that keeps the level and
		// language, though no keyword exists.
		if(keywordsData.getData() == null || keywordsData.getData().isEmpty()){
			DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
			property.setSupplementaryKey(position.toString());
			setLevel(property, level);
			setLanguage(property, language);
			
			properties.add(property);
			return properties;
		}
		
		// Positions count from 0 in iteration order, e.g. the strings ["a","b"] become keys "0"
		// and "1" with values "a" and "b".
		for(String data : keywordsData.getStringData()){
			DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
			
			property.setSupplementaryKey(position.toString());
			
			setLevel(property, level);
			setLanguage(property, language);
			setValue(property, data);
			
			properties.add(property);
			
			position++;
		}
		return properties;
	}

	@Override
	public String getSupportedProperty() {
		return PROPERTY_NAME;
	}

}
