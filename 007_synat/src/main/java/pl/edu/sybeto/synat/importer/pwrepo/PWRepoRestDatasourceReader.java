/*
 * Pages through records from a REST endpoint and hands them one by one to a Spring Batch step as
 * JDOM elements. open() settles the page size and fetches the first page. read() serves elements
 * from the current page's iterator, fetches the next page only when that iterator is empty, and
 * returns null once a fetched page has no records. fetchData() fills queryUrl's named placeholders
 * from the index window, resource type and query, parses the XML reply, then advances the window
 * by one page size. The default setters must run before open(), where defaultPageSize and the
 * fallbacks first take effect.
 */
package pl.edu.sybeto.synat.importer.pwrepo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaderJDOMFactory;
import org.jdom2.input.sax.XMLReaders;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Reader able to fetch records from pwrepo system.
 */
public class PWRepoRestDatasourceReader implements ItemStreamReader<Element> {

    private final Logger logger = LoggerFactory.getLogger(PWRepoRestDatasourceReader.class);
    private int defaultPageSize;
    /**
     * Built in the constructor; setRestTemplate can replace it with any RestOperations.
     */
    private RestOperations restTemplate;
    private String queryUrl;
    /**
     * Records of the most recent page; null until open() fetches the first page, so calling read()
     * before open() throws NullPointerException.
     */
    private Iterator<Element> recordIterator;
    private int pageSize;
    /**
     * startIndex and endIndex form the window sent to the server; each fetch moves it forward by
     * pageSize, e.g. 0–50 then 50–100 for a page size of 50.
     */
    private int startIndex;
    private int endIndex;
    private String resourceType;
    /**
     * Used when resourceType is null or empty; query falls back to defaultQuery the same way.
     */
    private String defaultResourceType;
    private String query;
    private String defaultQuery;


    public PWRepoRestDatasourceReader(String queryUrlParam, String pageSizeParam, String resourceTypeParam, String queryParam) {
        this.queryUrl = queryUrlParam;

        this.pageSize = defaultPageSize;

        // A blank pageSizeParam leaves pageSize at 0 until open() applies defaultPageSize; a
        // non-numeric one throws NumberFormatException.
        if (StringUtils.isNotBlank(pageSizeParam)) {
            this.pageSize = Integer.parseInt(pageSizeParam);
        }
        this.resourceType = resourceTypeParam;
        this.query = queryParam;

        this.restTemplate = new RestTemplate();
        this.startIndex = 0;
        // With a blank pageSizeParam this is 0, and open() later moves it to startIndex +
        // defaultPageSize.
        this.endIndex = pageSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void open(ExecutionContext executionContext) throws ItemStreamException {
        try {
            // defaultPageSize is only known once the setters have run, so it is applied here.
            if (pageSize == 0) {
                pageSize = defaultPageSize;
                endIndex = startIndex + pageSize;
            }
            fetchData();
        } catch (JDOMException e) {
            logger.error(e.getMessage());
            throw new ItemStreamException(e);
        } catch (IOException e) {
            logger.error(e.getMessage());
            throw new ItemStreamException(e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(ExecutionContext executionContext) throws ItemStreamException {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws ItemStreamException {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Element read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
        // At most one new page is fetched per call, so a page that comes back empty is taken as
        // the end of input.
        if (!recordIterator.hasNext()) {
            fetchData();
        }

        if (recordIterator.hasNext()) {
            return recordIterator.next();
        } else {
            // Null tells Spring Batch the input is exhausted.
            return null;
        }
    }

    private void fetchData() throws JDOMException, IOException {
        Map<String, String> variables = new HashMap<String, String>();

        // RestTemplate expands these by name into {startIndex}-style placeholders in queryUrl;
        // entries without a matching placeholder are not used.
        variables.put("startIndex", startIndex + "");
        variables.put("endIndex", endIndex + "");
        // isNotEmpty keeps a whitespace-only value; only null or "" falls back to the default.
        variables.put("resourceType", StringUtils.isNotEmpty(resourceType) ? resourceType : defaultResourceType);
        variables.put("query", StringUtils.isNotEmpty(query) ? query : defaultQuery);

        byte[] response = restTemplate.getForObject(queryUrl, byte[].class, variables);
        XMLReaderJDOMFactory factory = XMLReaders.NONVALIDATING;
        SAXBuilder saxBuilder = new SAXBuilder(factory);
        // do not resolve external entities or DTDs from the remote response
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        saxBuilder.setExpandEntities(false);

        Document doc = saxBuilder.build(new ByteArrayInputStream(response));

        Element root = doc.getRootElement();

        // Every direct child element of the root counts as one record, whatever its name; text and
        // comments between them are not included.
        List<Element> records = root.getChildren();

        recordIterator = records.iterator();

        //updateing indexes
        startIndex = endIndex;
        // The window moves even when the page came back short or empty, so each call requests a
        // new range.
        endIndex = startIndex + pageSize;

    }

    /**
     * @param queryUrl the queryUrl to set
     */
    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize(int pageSize) {
        // endIndex is not recomputed here: a non-zero value set after construction only shapes
        // windows from the second fetch on, because open() adjusts endIndex only when pageSize is
        // 0.
        this.pageSize = pageSize;
    }

    /**
     * @param defaultResourceType the defaultResourceType to set
     */
    public void setDefaultResourceType(String defaultResourceType) {
        this.defaultResourceType = defaultResourceType;
    }

    /**
     * @param defaultQuery the defaultQuery to set
     */
    public void setDefaultQuery(String defaultQuery) {
        this.defaultQuery = defaultQuery;
    }

    /**
     * @param defaultPageSize the defaultPageSize to set
     */
    public void setDefaultPageSize(int defaultPageSize) {
        // Read only in open(), and only when pageSize is still 0.
        this.defaultPageSize = defaultPageSize;
    }

    /**
     * @param restTemplate the restTemplate to set
     */
    public void setRestTemplate(RestOperations restTemplate) {
        // Replaces the RestTemplate made in the constructor; only getForObject is called on it.
        this.restTemplate = restTemplate;
    }

}
