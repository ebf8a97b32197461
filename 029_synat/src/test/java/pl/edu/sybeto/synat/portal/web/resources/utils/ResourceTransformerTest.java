/*
 * Turns a filled ResourceData into a YElement with transform and wraps it as ElementMetadata with
 * version "7" and a visibility tag. It then reads the result back with transformYMetadata and
 * compares the two forms field by field.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.ResourceContributorRole;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.resource.managment.ResourceContributor;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class ResourceTransformerTest {

    private final ResourceTransformer transformer = new ResourceTransformer();

    /**
     * What the edit form shows is what the add form stored: the element made of a form gives the
     * same form back, except blank rows.
     */
    @Test
    public void shouldGiveBackTheStoredForm() {
        ResourceData form = new ResourceData();
        form.setId("bwmeta1.element.r1");
        form.addTitle(new LanguageData(YLanguage.English), "A title");
        // The Polish title is only a space and is expected to be dropped, which leaves one title.
        form.addTitle(new LanguageData(YLanguage.Polish), " ");
        form.addDescription(new LanguageData(YLanguage.English), "An abstract");
        form.addKeyword(new KeywordsData(new LanguageData(YLanguage.English), Arrays.asList("one", "two")));
        // The author has contributor id 3, names and current id "user1".
        form.addContributor(ResourceContributorRole.AUTHOR, new ResourceContributor(3, null, false).setForenames("Jan").setSurname("Nowak")
                .setCanonicalName("Jan Nowak").setCurrentId("user1"));
        // The editor has only an id and no names, so it is expected to be dropped, leaving AUTHOR
        // as the only role key.
        form.addContributor(ResourceContributorRole.EDITOR, new ResourceContributor(4, null, false));
        form.setDisciplines(new String[] { "d1" });
        form.getAncestors().put(ResourceDataConstants.JOURNAL, "Journal of Tests");
        form.setLicensing("by");

        // The cast narrows transform's result to YElement.
        YElement element = (YElement) transformer.transform(form);
        // Version "7" is set only on the metadata; getVersion is expected to read it back from
        // there.
        ElementMetadata metadata = new ElementMetadata(form.getId(), "7", element);
        // Visibility comes from the "objectVisibility:" tag on the metadata, not from the element.
        metadata.setTags(new HashSet<String>(Collections.singleton("objectVisibility:" + ResourceVisibility.PRIVATE.getyVisibilityValue())));
        ResourceData back = transformer.transformYMetadata(metadata);

        Assert.assertEquals(back.getVersion(), "7");
        Assert.assertEquals(back.getVisibility(), ResourceVisibility.PRIVATE);
        Assert.assertEquals(back.getTitles().size(), 1);
        Assert.assertEquals(back.getTitles().get(0).getData(), "A title");
        Assert.assertEquals(back.getDescriptions().get(0).getData(), "An abstract");
        Assert.assertEquals(back.getKeywords().get(0).getContent(), Arrays.asList("one", "two"));
        Assert.assertEquals(back.getContributors().keySet(), Collections.singleton(ResourceContributorRole.AUTHOR.name()));
        List<ResourceContributor> authors = back.getContributors().get(ResourceContributorRole.AUTHOR.name());
        Assert.assertEquals(authors.get(0).getContributorId(), Integer.valueOf(3));
        Assert.assertEquals(authors.get(0).getCurrentId(), "user1");
        // After the round trip, origApprovedId is expected to equal currentId, "user1".
        Assert.assertEquals(authors.get(0).getOrigApprovedId(), "user1");
        Assert.assertEquals(authors.get(0).getSurname(), "Nowak");
        // TestNG's assertEquals on arrays compares their elements.
        Assert.assertEquals(back.getDisciplines(), new String[] { "d1" });
        Assert.assertEquals(back.getAncestors().get(ResourceDataConstants.JOURNAL), "Journal of Tests");
        Assert.assertEquals(back.getLicensing(), "by");
    }
}
