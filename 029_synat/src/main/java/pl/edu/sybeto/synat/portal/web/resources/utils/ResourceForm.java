/*
 * Form data for a resource: its type, file path id, science field and discipline, plus lists of
 * contributors, descriptions and keyword sets.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.portal.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.portal.model.general.KeywordsData;

public class ResourceForm extends BriefDictionaryData{

    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String FILE = "file";

    private String type;
    private String filePathId;

    private String scienceField;
    private String discipline;
    private List<YContributor> contributors;
    private List<YDescription> description;
    /**
     * The three lists start empty (keywords here, the other two in the constructor), so the
     * getters return non-null lists unless a setter is given null.
     */
    private List<KeywordsData> keywords = new ArrayList<KeywordsData>();

    
    
    public ResourceForm(){
        contributors = new ArrayList<YContributor>();
        description = new ArrayList<YDescription>();
    }



    public String getType(){
        return type;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getFilePathId(){
        return filePathId;
    }

    public void setFilePathId(String filePathId){
        this.filePathId = filePathId;
    }

    public String getScienceField(){
        return scienceField;
    }

    public void setScienceField(String scienceField){
        this.scienceField = scienceField;
    }

    public String getDiscipline(){
        return discipline;
    }

    public void setDiscipline(String disciline){
        this.discipline = disciline;
    }

    /**
     * Returns the field itself, so changes made by the caller change this form's list.
     */
    public List<YContributor> getContributors(){
        return contributors;
    }

    /**
     * Replaces the list reference with the caller's list; no copy is made, and null is accepted.
     */
    public void setContributors(List<YContributor> contributors){
        this.contributors = contributors;
    }
    
    public List<YDescription> getDescription(){
        return description;
    }

    public void setDescription(List<YDescription> description){
        this.description = description;
    }

    public List<KeywordsData> getKeywords()
    {
        return keywords;
    }

    public void setKeywords(List<KeywordsData> keywords)
    {
        this.keywords = keywords;
    }
}
