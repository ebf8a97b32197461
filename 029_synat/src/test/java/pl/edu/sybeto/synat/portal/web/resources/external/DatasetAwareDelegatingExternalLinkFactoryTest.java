/*
 * Checks that, for an existing element whose dataset has no link factory of its own, the
 * delegating factory returns "/" and not the configured not-found URL.
 */
package pl.edu.sybeto.synat.portal.web.resources.external;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * The link of an element whose dataset has no link factory of its own.
 */
public class DatasetAwareDelegatingExternalLinkFactoryTest {

    @Test
    public void elementOfUnmappedDatasetGetsInternalLink() {
        RepositoryFacade repository = mock(RepositoryFacade.class);
        // The element is built only from its id, so it carries no dataset that a specific link
        // factory could be chosen for.
        when(repository.fetchElementMetadata("doc1")).thenReturn(new ElementMetadata("doc1", "1", new YElement("doc1")));
        DatasetAwareDelegatingExternalLinkFactory factory = new DatasetAwareDelegatingExternalLinkFactory();
        factory.setRepositoryFacade(repository);
        factory.setNotFoundUrl("/notFound");

        // The element exists, so the not-found URL set above must not be used.
        assertEquals(factory.createResourceLink("doc1"), "/");
    }
}
