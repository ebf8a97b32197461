/*
 * Requests an invitation action through the confirmable-action manager, with an in-memory request
 * store, a static message source and a mocked mail sender. The test checks three things: the
 * stored request holds the recipient address, the mail is sent with the resolved subject and
 * template, and the mail model carries a link built from the URL prefix and the returned token.
 */
package pl.edu.sybeto.synat.logic.services.user.impl;

import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.testng.Assert.assertEquals;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.mockito.ArgumentCaptor;
import org.springframework.context.support.StaticMessageSource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.user.actions.requests.MapRequestFacade;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.logic.services.user.ActionDefinition;

/**
 * An invitation requested as the user management does it.
 */
public class DefaultConfirmableActionManagerTest {

    @SuppressWarnings("unchecked")
    @Test
    public void shouldStoreRequestAndMailItsLink() {
        DefaultConfirmableActionManager manager = new DefaultConfirmableActionManager();
        MapRequestFacade requests = new MapRequestFacade();
        TemplatedMailSender mailSender = mock(TemplatedMailSender.class);
        StaticMessageSource messages = new StaticMessageSource();
        // The subject key is resolved for the Polish locale, which is the locale given in the
        // request below.
        messages.addMessage("invite.subject", new Locale("pl"), "Zaproszenie");
        ActionDefinition invite = new ActionDefinition();
        invite.setIdentifier("inviteUser");
        invite.setEmailSubjectKey("invite.subject");
        invite.setEmailTemplateName("invite.ftl");
        // The definition's identifier matches the action name passed to requestAction, which links
        // the request to its subject key and template.
        manager.setActionDefinitions(Arrays.asList(invite));
        manager.setActionUrlPrefix("http://127.0.0.1/action/");
        manager.setRequestFacade(requests);
        manager.setTemplatedMailSender(mailSender);
        manager.setMessageSource(messages);
        // A HashMap copy, so the parameters map is mutable, unlike the singleton map.
        Map<String, Object> params = new HashMap<String, Object>(Collections.<String, Object> singletonMap("login", "jan@uni.example"));

        // Returns the token under which the request is stored; the token is also the last part of
        // the mailed link.
        String token = manager.requestAction("inviteUser", new Serializable[] { "login:jan@uni.example" }, "jan@uni.example", params, new Locale("pl"));

        assertEquals(requests.fetchRequest(token).getAdditionalParams().get(DefaultConfirmableActionManager.SEND_EMAIL), "jan@uni.example");
        ArgumentCaptor<Map> model = ArgumentCaptor.forClass(Map.class);
        // The same template name is expected in both template arguments, with the subject already
        // resolved from the message source.
        verify(mailSender).sendMail(eq("jan@uni.example"), eq("Zaproszenie"), eq("invite.ftl"), eq("invite.ftl"), model.capture(), eq(new Locale("pl")));
        // The link is the configured prefix followed by the token.
        assertEquals(model.getValue().get(DefaultConfirmableActionManager.CTX_ACTION_LINK), "http://127.0.0.1/action/" + token);
    }
}
