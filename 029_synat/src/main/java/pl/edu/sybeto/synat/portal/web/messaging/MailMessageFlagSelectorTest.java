/*
 * Checks that parseFlagChangeFromParam turns a request parameter into a pair of flags. "read" and
 * "not_important" only remove UNREAD and IMPORTANT, while "unread" and "important" only set them,
 * so in each case one side is null.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;

public class MailMessageFlagSelectorTest {

    @Test
    public void shouldCreateFlagSelectors() {
        MailMessageFlagSelector flagSelector = MailMessageFlagSelector.parseFlagChangeFromParam("read");
        assertNull(flagSelector.getModelFlagToBeSet());
        assertEquals(flagSelector.getModelFlagToBeRemoved(), MailMessageFlag.UNREAD);

        flagSelector = MailMessageFlagSelector.parseFlagChangeFromParam("unread");
        assertEquals(flagSelector.getModelFlagToBeSet(), MailMessageFlag.UNREAD);
        assertNull(flagSelector.getModelFlagToBeRemoved());

        flagSelector = MailMessageFlagSelector.parseFlagChangeFromParam("not_important");
        assertNull(flagSelector.getModelFlagToBeSet());
        assertEquals(flagSelector.getModelFlagToBeRemoved(), MailMessageFlag.IMPORTANT);

        flagSelector = MailMessageFlagSelector.parseFlagChangeFromParam("important");
        assertEquals(flagSelector.getModelFlagToBeSet(), MailMessageFlag.IMPORTANT);
        assertNull(flagSelector.getModelFlagToBeRemoved());

        // An unknown parameter must give a selector with both sides null, not null itself or an
        // exception, since its getters are called directly.
        flagSelector = MailMessageFlagSelector.parseFlagChangeFromParam("invalidFlag");
        assertNull(flagSelector.getModelFlagToBeSet());
        assertNull(flagSelector.getModelFlagToBeRemoved());
    }
}
