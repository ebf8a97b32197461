/*
 * Checks that a paging token from an annotation listing survives a round trip through its
 * serialized bytes. A token whose conditions hold a string and a Date reads back both values in
 * order. A token whose condition holds a URI is refused with InvalidClassException when its bytes
 * are read.
 */
package pl.edu.sybeto.synat.services.annotations.hibernate;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.fail;

import java.io.IOException;
import java.io.InvalidClassException;
import java.net.URI;
import java.util.Date;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;
import pl.edu.sybeto.synat.api.services.paging.Token;

/**
 * A paging token read back from its bytes carries the condition values of a listing (text and
 * dates); a value of any other class is refused.
 */
public class HibernateAnnotationServiceTokenTest {

    @Test
    public void tokenReadsBackItsValuesAndRefusesOtherClasses() throws IOException {
        HibernateAnnotationService service = new HibernateAnnotationService();
        Date date = new Date(1000L);
        // The conditions are a target given as text and a creation date, so both value classes the
        // token must accept are exercised.
        Token token = service.listAnnotations(ON_WHAT.CREATION_DATE, false, false, new AnnotationServiceCondition(ON_WHAT.TARGET, "target1"),
                new AnnotationServiceCondition(ON_WHAT.CREATION_DATE, date));

        // The cookie's conditions keep their order, so index 0 is the target and index 1 is the
        // date.
        AnnotationServiceCookie read = (AnnotationServiceCookie) service.deserializeToken(service.serializeToken(token)).getCookie();
        assertEquals(read.conditions[0].getValue(), "target1");
        assertEquals(read.conditions[1].getValue(), date);

        // The same target condition, this time given as a URI, supplies a value of a class the
        // reader must refuse.
        Token other = service.listAnnotations(new AnnotationServiceCondition(ON_WHAT.TARGET, URI.create("target1")));
        try {
            // Serializing the token succeeds; only reading it back is expected to throw.
            service.deserializeToken(service.serializeToken(other));
            fail("a token value of another class was read");
        } catch (InvalidClassException e) {
            // refused
        }
    }
}
