/*
 * Builds a YElement from a ResourceForm by copying its id and contributors, keeping only
 * descriptions with non-empty text, adding the form name as a canonical name, and turning each
 * non-empty keyword set into a keyword tag list.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.portal.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.portal.model.general.KeywordsData;
import pl.edu.sybeto.synat.portal.model.general.utils.ModelTransformer;

public class ResourceFormTransformer implements ModelTransformer {

	@Override
	public YElement transform(BriefDictionaryData briefDictionaryData) {
		
		// Any other BriefDictionaryData type yields null instead of an exception, so callers must
		// check the result.
		if(!(briefDictionaryData instanceof ResourceForm)) { 
			return null; 
		}	
		
		ResourceForm resource = (ResourceForm) briefDictionaryData;
		
		YElement yElement = new YElement(resource.getId());
		yElement.setContributors(resource.getContributors());

		for(YDescription description : resource.getDescription()) {
			//skip if content string is empty
			if(!description.getText().isEmpty()) {
				yElement.addDescription(description);
			}
		}
		yElement.addName(new YName(resource.getName()).setType("canonical"));
		
		for(KeywordsData keywordsData : resource.getKeywords()) {
			//skip if content string is empty
			if(!keywordsData.getContentString().isEmpty()) {
				// Emptiness is judged by the content string, while the tags themselves come from
				// getContent, one tag list per keyword set.
				YTagList tagList = new YTagList(keywordsData.getLanguage(),"keyword");
				for(String tag : keywordsData.getContent()) {
					tagList.addValue(tag);
				}
				yElement.addTagList(tagList);
			}
		}
		
		return yElement;
	}

}
