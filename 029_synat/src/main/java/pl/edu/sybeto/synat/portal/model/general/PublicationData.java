/*
 * Publication summary built in one of three ways: from plain fields, from a full metadata element,
 * or from a parsed reference relation. The element form collects keyword tags and author names.
 * The relation form folds the parsed reference fields into a one-line description. Only the
 * element constructor fills contributors and tags; the other two leave them null until set.
 */
package pl.edu.sybeto.synat.portal.model.general;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractNDA;
import pl.edu.sybeto.synat.application.model.bwmeta.YAttribute;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.portal.model.bwmeta.utils.YModelUtils;

/**
 * Publication model class.
 * 
 */
public class PublicationData extends BriefElementData {

    private List<String> contributors;
    private List<String> tags;



    public PublicationData(String id, String name, String thumbnailUrl,
            String description) {
        super(id, name, thumbnailUrl, description);
    }

    public PublicationData(YElement yElement) {
        super(yElement);
        this.tags = new ArrayList<String>();
        // Tags are the values of every tag list whose type is exactly "keyword", in tag-list
        // order; tag lists of any other type are skipped.
        for (YTagList tagList : yElement.getTagLists()) {
            if (tagList.getType().equals("keyword")) {
                this.tags.addAll(tagList.getValues());
            }
        }
        this.contributors = new ArrayList<String>();
        // Only contributors whose role is "author" are kept, each reduced to its default name
        // through YModelUtils; editors and other roles are dropped.
        for (YContributor person : yElement.getContributors()) {
            if (person.getRole().equals("author")) {
                this.contributors.add(YModelUtils.getDefaultName((AbstractNDA) person));
            }
        }
    }
    
    public PublicationData(YRelation relation) {
        // A reference has no id of its own, so the id is empty, the parsed title becomes the name
        // and there is no thumbnail.
        super("", relation.getOneAttributeSimpleValue("reference-parsed-title"), null, "");
        StringBuffer authors = new StringBuffer();
        // Every author is followed by ", ", so the last separator joins the journal directly;
        // authors A and B with journal J, volume V, year Y and pages P give "A, B, J, V, Y, P".
        for (YAttribute attribute : relation.getAttributes("reference-parsed-author")) {
            authors.append(attribute.getValue());
            authors.append(", ");
        }
        this.setDescription(authors.toString() + relation.getOneAttributeSimpleValue("reference-parsed-journal") + 
                ", " + relation.getOneAttributeSimpleValue("reference-parsed-volume") + 
                ", " + relation.getOneAttributeSimpleValue("reference-parsed-year") +
                ", " + relation.getOneAttributeSimpleValue("reference-parsed-pages"));
    }

    public List<String> getContributors() {
        return contributors;
    }

    public void setContributors(List<String> contributors) {
        this.contributors = contributors;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
