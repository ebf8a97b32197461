/*
 * Checks that a contribution built without an id joins person, document, role and order with
 * slashes into its id, while an explicit first argument is used unchanged as the id.
 */
package pl.edu.sybeto.synat.api.services.index.personality;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;

public class ContributionTest {

    @Test
    public void idJoinsPersonDocumentRoleAndOrder() {
        Contribution contribution = new Contribution("person@source", "document@source", "Author", 2);

        assertEquals(contribution.getId(), "person@source/document@source/Author/2");
        assertEquals(new Contribution("c1", "person@source", "document@source", "Author", 2).getId(), "c1");
    }
}
