/*
 * Builds a RendererUtils for tests, with most of its collaborators replaced by Mockito mocks, and
 * keeps several of those mocks in static fields so a test can stub or verify them after calling
 * setup. Each call to setup creates fresh objects and overwrites the static fields, so the getters
 * return what the latest call built and return null before the first call. The thumbnail service
 * is a real SimpleThumbnailServiceImpl backed by the same mocked RepositoryFacade, so stubs placed
 * on getRepositoryFacade() also shape thumbnail results.
 */
package pl.edu.sybeto.synat.portal.renderers.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Locale;

import pl.edu.sybeto.synat.application.commons.language.identifier.LanguageDictionary;
import pl.edu.sybeto.synat.logic.model.general.utils.ModelTransformer;
import pl.edu.sybeto.synat.logic.model.utils.ResourceContentListTranslator;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.LicenseDictionaryService;
import pl.edu.sybeto.synat.portal.services.collection.ListCollectionsWithContentService;
import pl.edu.sybeto.synat.portal.services.person.PersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.thumbnail.SimpleThumbnailServiceImpl;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceFormTransformer;

public class RendererUtilsHelper {

    /**
     * These static fields are shared by every caller in the JVM, so each setup call replaces the
     * mocks that an earlier caller obtained through the getters.
     */
    private static CollectionService collectionService;
    private static RepositoryFacade repositoryFacade;
    private static UserBusinessService userService;
    private static PersonDirectoryService personDirectoryService;
    private static ModelTransformer resourceTransformer;
    private static LanguageDictionary languageDictionary;
    private static SimpleThumbnailServiceImpl thumbnailService;
    private static LicenseDictionaryService licenseDictionaryService;
    private static DataSetDictionary datasetDictionary;

    public static RendererUtils setup() {
        RendererUtils rendererUtils = new RendererUtils();

        // The transformer is not handed to rendererUtils; it is reachable only through
        // getResourceTransformer.
        resourceTransformer = new ResourceFormTransformer();
        
        userService = mock(UserBusinessService.class);
        rendererUtils.setUserBusinessService(userService);
        
        // This second mock replaces the first in both the field and rendererUtils, so
        // getUserService returns the mock that rendererUtils actually holds.
        userService = mock(UserBusinessService.class);
        rendererUtils.setUserBusinessService(userService);
        
        repositoryFacade = mock(RepositoryFacade.class);
        rendererUtils.setRepositoryFacade(repositoryFacade);
        
        collectionService = mock(CollectionService.class);
        rendererUtils.setCollectionService(collectionService);
        
        languageDictionary = mock(LanguageDictionary.class);
        // Any description lookup returns "polski" whatever code and locale are passed, so every
        // rendered language name comes out the same.
        when(languageDictionary.getLongDescription(anyString(), any(Locale.class))).thenReturn("polski");
        
        
        // A real implementation rather than a mock, wired to the repositoryFacade mock created
        // above, which therefore has to exist before this line runs.
        thumbnailService = new SimpleThumbnailServiceImpl();
        thumbnailService.setRepositoryFacade(repositoryFacade);
        rendererUtils.setLanguageDictionary(languageDictionary);
        
        personDirectoryService = mock(PersonDirectoryService.class);
        rendererUtils.setPersonDirectoryService(personDirectoryService);

        rendererUtils.setThumbnailService(thumbnailService);

        // The license, dataset, content-list translator and collections-content mocks have no
        // getters, so tests cannot stub them through this helper and they answer with Mockito's
        // default return values.
        licenseDictionaryService = mock(LicenseDictionaryService.class);
        rendererUtils.setLicenseDictionaryService(licenseDictionaryService);

        datasetDictionary = mock(DataSetDictionary.class);
        rendererUtils.setDatasetDictionary(datasetDictionary);

        rendererUtils.setResourceContentListTranslator(mock(ResourceContentListTranslator.class)); 

        rendererUtils.setCollectionsContentService(mock(ListCollectionsWithContentService.class));
        
        return rendererUtils;
    }

    public static CollectionService getCollectionService() {
        return collectionService;
    }

    public static RepositoryFacade getRepositoryFacade() {
        return repositoryFacade;
    }

    public static UserBusinessService getUserService() {
        return userService;
    }

    public static PersonDirectoryService getPersonDirectoryService() {
        return personDirectoryService;
    }

    public static ModelTransformer getResourceTransformer() {
        return resourceTransformer;
    }

    public static LanguageDictionary getLanguageDictionary() {
        return languageDictionary;
    }

    /**
     * Returns the concrete SimpleThumbnailServiceImpl, typed as ThumbnailService.
     */
    public static ThumbnailService getThumbnailService() {
        return thumbnailService;
    }
}
