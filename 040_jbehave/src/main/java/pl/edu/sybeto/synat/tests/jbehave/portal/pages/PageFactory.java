package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.WebDriverProvider;

import pl.edu.sybeto.synat.tests.jbehave.commons.PageFactoryBase;

/**
 * This factory creates page objects for Synat Portal page
 * 
 */
public class PageFactory extends PageFactoryBase {
    
    /**
     * Not created by this factory. It stays null until setMantis is called.
     */
    Mantis mantis;

    /**
     * Create a new {@link PageFactory}
     * 
     * @param webDriverProvider
     *            the {@link WebDriverProvider}
     * @param baseUrl
     *            the base URL of the web system under test
     * @param locale
     *            the requested page locale
     */
    public PageFactory(WebDriverProvider webDriverProvider, String baseUrl, String locale) {
        // The base class keeps baseUrl and locale, and they are read back through getBaseUrl and
        // getLocale.
        super(webDriverProvider, baseUrl, locale);
    }

    /**
     * Creates an instance of Home page.
     * 
     * @return the created page object.
     */
    public Home newHome() {
        // Home is the only page here built with the base URL and locale. The rest receive just the
        // driver provider.
        return new Home(getWebDriverProvider(), getBaseUrl(), getLocale());
    }
    
    /**
     * Creates an instance of Resources page.
     * 
     * @return the created page object.
     */
    public Resources newResources() {
        // Each call builds a new page object around the same WebDriverProvider. The pages shown
        // hold no fields beyond constants, so a fresh instance per call loses nothing.
        return new Resources(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of NewResource page.
     * 
     * @return the created page object.
     */
    public NewResource newNewResource() {
        return new NewResource(getWebDriverProvider());
    }
        
    /**
     * Creates an instance of ResourceDetails page.
     * 
     * @return the created page object.
     */
    public ResourceDetails newResourceDetails() {
        return new ResourceDetails(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of Search page.
     * 
     * @return the created page object.
     */
    public Search newSearch() {
        return new Search(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of SearchResults page.
     * 
     * @return the created page object.
     */
    public SearchResults newSearchResults() {
        return new SearchResults(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of Profile page.
     * 
     * @return the created page object.
     */
    public Profile newProfile() {
        return new Profile(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of Collections page.
     * 
     * @return the created page object.
     */
    public Collections newCollections() {
        return new Collections(getWebDriverProvider());
    }
  
    /**
     * Creates an instance of Add New Collection page.
     * 
     * @return the created page object.
     */
    public NewCollection newNewCollection() {
        return new NewCollection(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of Messaging page.
     * 
     * @return the created page object.
     */
    public Messaging newMessaging() {
        return new Messaging(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of Dashboard page.
     * 
     * @return the created page object.
     */
    public Dashboard newDashboard() {
        return new Dashboard(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of MyResources page.
     * 
     * @return the created page object.
     */
    public MyResources newMyResources() {
        return new MyResources(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of MyCollections page.
     * 
     * @return the created page object.
     */
    public MyCollections newMyCollections() {
        return new MyCollections(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of CollectionDetails page.
     * 
     * @return the created page object.
     */
    public CollectionDetails newCollectionDetails() {
        return new CollectionDetails(getWebDriverProvider());
    }
    
    /**
     * Creates an instance of SearchResources page.
     * 
     * @return the created page object.
     */
    public SearchResources newSearchResources() {
        return new SearchResources(getWebDriverProvider());
    }
    
    /**
     * Returns the Mantis page instance that was set.
     * 
     * @return the Mantis page object.
     */
    public Mantis newMantisPage() {
        // Despite the name, nothing is created. It returns the stored instance, the same one on
        // every call, or null if setMantis was never called.
        return mantis;
    }
    
    /**
     * Set an instance of Mantis page
     * 
     */
    public void setMantis(Mantis mantis) {
	// Replaces any earlier instance, and passing null clears it. Callers of newMantisPage see the
	// change immediately.
	this.mantis = mantis;
    }
}
