/*
 * Spring Batch processor step that turns each authorship event into its full Authorship record by
 * looking up the event's authorship id through the injected AuthorshipService.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.events.AuthorshipEvent;

/**
 *
 * Translates authorship event to authorship.
 *
 *
 */
public class AuthorshipEventToAuthorshipNode implements ItemProcessor<AuthorshipEvent, Authorship> {

    @Autowired
    private AuthorshipService authorshipService;

    /**
     *
     * Translates the event's authorship id into authorship.
     *
     */
    @Override
    public Authorship process(AuthorshipEvent item) throws Exception {
        // Whatever the service returns, including null, is passed on unchanged; in Spring Batch a
        // null result drops the item before the write step.
        Authorship authorship = authorshipService.fetchAuthorship(item.getAuthorshipId());
        return authorship;        
    }

}
