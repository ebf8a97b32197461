/*
 * Builds AnnotationBasedSearchHistoryService by hand over the annotation service of a Spring
 * context loaded from the classpath. It also uses an XStream serializer for query history and a
 * mocked URL resolver. The test then stores, lists, counts and removes entries. The context is
 * created once per class and closed after it, so stored entries persist across all test methods of
 * the class.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializer;
import pl.edu.sybeto.synat.portal.serializer.impl.PortalSerializerFactoryImpl;
import pl.edu.sybeto.synat.portal.serializer.impl.XStreamPortalSerializer;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapperResolver;

/**
 * The search history of a user (/search/history) kept as annotations of the Hibernate annotation service.
 */
public class AnnotationBasedSearchHistoryServiceTest {

    private ClassPathXmlApplicationContext context;
    private AnnotationBasedSearchHistoryService history;

    @BeforeClass
    public void setUp() {
        context = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/annotations/impl/annotation-service-context.xml");
        PortalSerializerFactoryImpl serializers = new PortalSerializerFactoryImpl();
        // The serializer is registered under "searchHistorySerializer". afterPropertiesSet is
        // called by hand on the factory and on the service because both objects are made with new
        // rather than by the context.
        Map<String, PortalSerializer<?>> byType = new HashMap<String, PortalSerializer<?>>();
        byType.put("searchHistorySerializer", new XStreamPortalSerializer<PortalQueryHistory>());
        serializers.setSerializers(byType);
        serializers.afterPropertiesSet();
        PortalQueryHistoryUrlMapperResolver urls = mock(PortalQueryHistoryUrlMapperResolver.class);
        // Every history maps to "/search/simple", so the URL does not depend on the entry.
        when(urls.resolveUrl(any(PortalQueryHistory.class))).thenReturn("/search/simple");
        history = new AnnotationBasedSearchHistoryService();
        history.setAnnotationService(context.getBean(AnnotationService.class));
        history.setSerializerFactory(serializers);
        history.setUrlResolver(urls);
        history.afterPropertiesSet();
    }

    @AfterClass
    public void tearDown() {
        context.close();
    }

    @Test
    public void storedQueryIsListedForItsUserUntilRemoved() {
        // Each of two users stores one query. Listing user1 must give exactly one entry, "Graph
        // Theory" in "publications", and nothing of user2's.
        history.storeUserQueryHistory("user1", new PortalQueryHistory("Graph Theory", "publications", Collections.<String, String> emptyMap()));
        history.storeUserQueryHistory("user2", new PortalQueryHistory("other", "people", Collections.<String, String> emptyMap()));

        List<PortalQueryHistory> entries = history.fetchUserQueryHistory("user1");
        assertEquals(entries.size(), 1);
        assertEquals(entries.get(0).getSearchQuery(), "Graph Theory");
        assertEquals(entries.get(0).getSearchArea(), "publications");
        // The constructor got no date, so a non-null date shows that one is filled in by the time
        // the entry is listed.
        assertNotNull(entries.get(0).getDate());
        assertEquals(history.getUserQueryHistoryCount("user1"), 1);

        // Removal uses the id the listing returned. The list for user1 must be empty afterwards,
        // while user2's single entry must survive.
        history.removeUserQueryHistory("user1", entries.get(0).getId());
        assertTrue(history.fetchUserQueryHistory("user1").isEmpty());
        assertEquals(history.fetchUserQueryHistory("user2").size(), 1);
    }
}
