/*
 * Processing node that enriches each document's YElement metadata with data found by a list of
 * MetadataHarvester instances. For every harvester in list order, each document the harvester
 * accepts gets a HarvestingResult, fetched with findCoverAndMetadata when HARVEST_ABSTRACT is
 * enabled and with findCover otherwise. A cover entry, an abstract, an impact factor, a frequency,
 * category references and title-history relations are added only when the element lacks them.
 * Every addition except the cover entry also requires its Property to be enabled, so values from
 * an earlier harvester win over later ones. The element is written back with setMetadata only when
 * something was added, and cover files are downloaded through the SynatHttpClient only when
 * HARVEST_COVER is set.
 */
package pl.edu.sybeto.synat.process.common.harvesting.metadata.node;

import com.google.common.base.Charsets;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.StandardHttpRequestRetryHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.ceon.commons.crypt.Md5;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YRichText;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.process.common.harvesting.HarvestingResult;
import pl.edu.sybeto.synat.process.common.harvesting.MetadataHarvester;
import pl.edu.sybeto.synat.process.common.harvesting.TitleHistory;
import pl.edu.sybeto.synat.process.common.harvesting.TitleHistoryElement;
import pl.edu.sybeto.synat.process.common.harvesting.metadata.utils.preapre.yelement.PrepareYElementUtils;
import pl.edu.sybeto.synat.process.common.node.SkippableNode;
import pl.edu.sybeto.synat.process.common.utils.SynatHttpClient;
import pl.edu.sybeto.synat.process.common.utils.YElementUtils;

public class MetadataHarvesterNode extends SkippableNode<List<Document>> {

    /** Class logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(MetadataHarvesterNode.class);

    /**
     * Enabled features. The list starts empty and is filled only by setProperties, so without that
     * call every Property-gated step stays off.
     */
    private final List<Property> properties;
    /**
     * Copied in the constructor, so later changes to the caller's list do not change which
     * harvesters run.
     */
    private List<MetadataHarvester> metadataHarvestersList = null;
    private PrepareYElementUtils yelementUtil = null;

    private static final int DEFAULT_TIMEOUT = 10000;

    private final SynatHttpClient httpClient;

    /**
     * Relation types used both to write the title history and to detect whether an element already
     * has one.
     */
    private static final String RT_PREVIOUS_TITLES = "continuate";

    private static final String RT_NEXT_TITLES = "continuated-by";

    public enum Property {
        HARVEST_COVER, HARVEST_ABSTRACT, HARVEST_IMPACT_FACTOR, HARVEST_FREQUENCY, HARVEST_CATEGORY_REFERECES, HARVEST_TITLE_HISTORY
    }

    public MetadataHarvesterNode(List<MetadataHarvester> metadataHarvestersList, SynatHttpClient httpClient) {
        this.metadataHarvestersList = new ArrayList<MetadataHarvester>();
        this.metadataHarvestersList.addAll(metadataHarvestersList);
        yelementUtil = new PrepareYElementUtils();

        properties = new ArrayList<Property>();

        HttpClientBuilder builder = HttpClientBuilder.create();
        builder.setRetryHandler(new StandardHttpRequestRetryHandler());
        builder.setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(DEFAULT_TIMEOUT).build());
        builder.setDefaultRequestConfig(
                RequestConfig.custom().setConnectTimeout(DEFAULT_TIMEOUT).setSocketTimeout(DEFAULT_TIMEOUT).build());
        this.httpClient = httpClient;
    }

    @Override
    public List<Document> innerProcess(List<Document> input) {
        for (MetadataHarvester metadataHarvester : metadataHarvestersList) {
            prepareHarvestingMetadata(input, metadataHarvester);
        }
        return input;
    }

    private void prepareHarvestingMetadata(List<Document> input, MetadataHarvester metadataHarvester) {
        for (Document document : input) {
            if (!metadataHarvester.isApplicable(document)) {
                continue;
            }

            HarvestingResult harvestingResult = prepareHarvestingResult(metadataHarvester, document);

            // A harvester may return null, and that document is then left unchanged.
            if (null == harvestingResult) {
                continue;
            }

            addCoverAndOrMetadata(document, harvestingResult);
        }
    }

    private void addCoverAndOrMetadata(Document document, HarvestingResult harvestingResult) {
        YElement element = YElementUtils.getYElement(document);

        // The document's metadata is set only when at least one step reported a change.
        if (prepareDocumentCoverAndOrMetadata(document, harvestingResult, element)) {
            document.setMetadata(element);
        }
    }

    private boolean prepareDocumentCoverAndOrMetadata(Document document, HarvestingResult harvestingResult,
            YElement element) {
        boolean metadataModified = false;

        // Uses |= rather than || so the metadata step still runs after a cover has been added.
        metadataModified |= addCoverIfNeeded(document, harvestingResult, element);
        metadataModified |= addMetadataIfNeeded(harvestingResult, element);

        return metadataModified;
    }

    private boolean addMetadataIfNeeded(HarvestingResult harvestingResult, YElement element) {
        boolean metadataModified = false;

        // The description is trimmed and wrapped in an XHTML html node, then stored as an abstract
        // of undetermined language.
        if (shouldAbstractBeAdded(harvestingResult, element)) {
            YRichText.Node htmlNode = new YRichText.Node("http://www.w3.org/1999/xhtml", "html");
            htmlNode.addPart(new YRichText.Leaf(StringUtils.trim(harvestingResult.getDesciption())));

            YRichText richText = new YRichText(Arrays.<YRichText.Part> asList(htmlNode));

            YDescription newAbstract = new YDescription(YLanguage.Undetermined, richText, "abstract");

            element.addDescription(newAbstract);
            metadataModified = true;
        }

        if (shouldImpactFactorBeAdded(harvestingResult, element)) {
            element.addAttribute(new YAttribute("impact_factor", harvestingResult.getImpactFactor()
                    .toEngineeringString()));
            metadataModified = true;
        }

        if (shouldFrequencyBeAdded(harvestingResult, element)) {
            element.addAttribute(new YAttribute("frequency", harvestingResult.getFrequency()));
            metadataModified = true;
        }

        // Harvested categories go into the list the element returns, and only when that list is
        // empty, so they never mix with existing references.
        List<YCategoryRef> refs = element.getCategoryRefs();
        if (shouldCategoryRefsBeAdded(harvestingResult, refs)) {
            refs.addAll(harvestingResult.getCategories());
            metadataModified = true;
        }

        if (shouldTitlesBeAdded(harvestingResult, element)) {
            // OR-ed in because addTitleHistory reports whether any title relation exists
            // afterwards, which can be false when the history is null or its lists are empty.
            metadataModified |= addTitleHistory(harvestingResult.getOtherTitles(), element);
        }

        return metadataModified;
    }

    /**
     * Returns true when, after adding, the element has at least one previous or next title
     * relation. A null history returns false without changing anything. Since shouldTitlesBeAdded
     * requires both relation kinds to be absent beforehand, true means this call added them.
     */
    private boolean addTitleHistory(TitleHistory titleHistory, YElement element) {
        if (titleHistory == null) {
            return false;
        }

        addTitleList(element, titleHistory.getPreviousTitles(), RT_PREVIOUS_TITLES);
        addTitleList(element, titleHistory.getNextTitles(), RT_NEXT_TITLES);

        return !element.getRelations(RT_PREVIOUS_TITLES).isEmpty()
                || !element.getRelations(RT_NEXT_TITLES).isEmpty();
    }

    private void addTitleList(YElement element, List<TitleHistoryElement> titles, String relationType) {
        for (TitleHistoryElement titleHistoryElement : titles) {
            YRelation relation = new YRelation();

            relation.setType(relationType);

            // The identifier is preferred over the ISSN. When both are null the relation is still
            // added, just without a target.
            if (titleHistoryElement.getId() != null) {
                relation.setTarget(new YId("bwmeta1.id-class.YADDA", titleHistoryElement.getId()));
            } else if (titleHistoryElement.getIssn() != null) {
                relation.setTarget(new YId("bwmeta1.id-class.ISSN", titleHistoryElement.getIssn()));
            }

            // Blank date ranges and titles are left out rather than stored as empty attributes.
            String dateRange = titleHistoryElement.getDateRange();
            if (StringUtils.isNotBlank(dateRange)) {
                relation.addAttribute("reference-parsed-date", dateRange);
            }

            String title = titleHistoryElement.getTitleName();
            if (StringUtils.isNotBlank(title)) {
                relation.addAttribute("reference-parsed-title", title);
            }

            element.addRelation(relation);
        }
    }

    private boolean shouldTitlesBeAdded(HarvestingResult harvestingResult, YElement element) {
        if (!properties.contains(Property.HARVEST_TITLE_HISTORY)) {
            return false;
        }

        // An existing relation of either kind blocks both lists, so history is never merged with
        // what the element already holds.
        return element.getRelations(RT_PREVIOUS_TITLES).isEmpty()
                && element.getRelations(RT_NEXT_TITLES).isEmpty();
    }

    private boolean shouldCategoryRefsBeAdded(HarvestingResult harvestingResult, List<YCategoryRef> refs) {
        if (!properties.contains(Property.HARVEST_CATEGORY_REFERECES)) {
            return false;
        }

        // A harvested list is used only if the element has no category references at all.
        if (!refs.isEmpty()) {
            return false;
        }

        if (harvestingResult.getCategories().isEmpty()) {
            return false;
        }

        return true;
    }

    private boolean shouldFrequencyBeAdded(HarvestingResult harvestingResult, YElement element) {
        if (!properties.contains(Property.HARVEST_FREQUENCY)) {
            return false;
        }

        // A null or empty frequency counts as not found. An existing frequency attribute of any
        // value prevents adding another.
        if (StringUtils.isEmpty(harvestingResult.getFrequency())) {
            return false;
        }

        if (!element.getAttributes("frequency").isEmpty()) {
            return false;
        }

        return true;
    }

    private boolean shouldImpactFactorBeAdded(HarvestingResult harvestingResult, YElement element) {
        if (!properties.contains(Property.HARVEST_IMPACT_FACTOR)) {
            return false;
        }

        if (null == harvestingResult.getImpactFactor()) {
            return false;
        }

        // Any existing impact_factor attribute prevents adding another, whatever its value.
        if (!element.getAttributes("impact_factor").isEmpty()) {
            return false;
        }

        return true;
    }

    private boolean shouldAbstractBeAdded(HarvestingResult harvestingResult, YElement element) {
        if (!properties.contains(Property.HARVEST_ABSTRACT)) {
            return false;
        }

        if (StringUtils.isEmpty(harvestingResult.getDesciption())) {
            return false;
        }

        // Only a description typed "abstract" counts; other description types do not prevent
        // adding one.
        if (hasAbstract(element)) {
            return false;
        }

        return true;
    }

    private boolean addCoverIfNeeded(Document document, HarvestingResult harvestingResult, YElement element) {
        boolean metadataModified = false;

        // A cover is considered whenever a URL was found and the element has no cover, regardless
        // of HARVEST_COVER, which only decides in addCover whether the file is downloaded. Any
        // exception is logged at info level and reported as no change, so one failing cover does
        // not stop the remaining documents.
        if (!StringUtils.isEmpty(harvestingResult.getCoverUrl()) && !yelementUtil.hasCover(element)) {
            try {
                addCover(document, element, harvestingResult.getCoverUrl());
                metadataModified = true;
            } catch (Exception e) {
                LOGGER.info("{}", e.getMessage(), e);
            }
        }

        return metadataModified;
    }

    /**
     * Add cover content to YElement. Compute MD5 sum of cover url as its id and, if covers are to be harvested,
     * download the file and add it to Document as attachment.
     * 
     * @param doc
     *            Document instance
     * @param element
     *            YElement instance
     * @param coverUrl
     *            String instance with the address of the cover
     * @throws IOException
     */
    private void addCover(Document doc, YElement element, String coverUrl) throws IOException {
        // prepare mime type of the file from url.
        String mimeType = prepareCoverMimeType(coverUrl);

        // prepare id of the file from url.
        String coverId = computeCoverId(coverUrl);

        // if HARVEST_COVER is set, save the attachment file
        // to document and create new content in YElement
        // with type cover and specific id
        if (properties.contains(Property.HARVEST_COVER)) {
            // The cover content entry is put on the element before the download, so it is already
            // present if fetchFileContent throws.
            prepareCover(element, coverUrl, mimeType, coverId);
            byte[] data = fetchFileContent(coverUrl);
            // The attachment is stored under the same id as the element's content entry, which
            // ties the two together.
            Attachment<?> atachment = doc.addBinaryAttachment(coverId, data);

            atachment.addTagByKey("contentType", "cover");
            atachment.addTagByKey("type", "source");
            atachment.addTagByKey("mime", mimeType);
        } else {
            // otherwise only add new content to
            // YElement with type cover and specific id
            prepareCover(element, coverUrl, mimeType, coverId);
        }
    }

    private String computeCoverId(String coverUrl) throws MalformedURLException, UnsupportedEncodingException {
        String fileId;
        try {
            // The id is "cover-" plus the MD5 of the full URL, so the same URL always gives the
            // same id.
            fileId = "cover-" + Md5.computeMD5(coverUrl);
        } catch (Exception e) {
            LOGGER.warn("Error generating md5sum", e);
            URL url = new URL(coverUrl);
            fileId = "cover-" + URLEncoder.encode(url.getFile(), Charsets.UTF_8.name());
        }
        return fileId;
    }

    /**
     * Create YContentFile with specific values and add this YContentFile to YElement.
     * 
     * @param element
     *            YElement instance
     * @param location
     *            String instance value of url cover
     * @param mimeType
     *            String instance value of the cover mime type
     * @param fileId
     *            String instance value of the cover id
     */
    private void prepareCover(YElement element, String location, String mimeType, String fileId) {

        List<String> locations = new ArrayList<String>();
        // The locations hold the cover id first and the source URL second.
        locations.add(fileId);
        locations.add(location);
        YContentFile newCover = new YContentFile(fileId, "cover", mimeType, locations);
        element.getContents().add(newCover);
    }

    /**
     * Prepare cover mime type. Based on self file type map instance of MimetypesFileTypeMap extract mime type from
     * taken url of cover
     * 
     * @param coverUrl
     *            String instance with the address of the cover
     * @return mimeType for cover file
     */
    private String prepareCoverMimeType(String coverUrl) {
        MimetypesFileTypeMap types = new MimetypesFileTypeMap();

        // MimetypesFileTypeMap guesses the type from the file extension and answers
        // application/octet-stream when the extension is unknown. That answer is replaced by
        // image/jpeg, so a URL ending in "/cover" with no extension is recorded as image/jpeg.
        String mimeType = types.getContentType(coverUrl);
        if (StringUtils.contains(mimeType, "application/octet-stream")) {
            return "image/jpeg";
        } else {
            return mimeType;
        }
    }

    /**
     * Fetch the file from url
     * 
     * @param imageUrl
     *            String instance with the address of the file
     * @return byte[] which contain the file content
     * @throws IOException
     */
    private byte[] fetchFileContent(String imageUrl) throws IOException {
        // The whole response body is read into memory. Both failure callbacks turn the reported
        // outcome into a RuntimeException naming the URL, which addCoverIfNeeded catches.
        return httpClient.executeRequest(new HttpGet(imageUrl),
                response -> IOUtils.toByteArray(response.getEntity().getContent()),
                codeResult -> {
                    // The right side of the Pair is put into the message as the failing code.
                    throw new RuntimeException(
                            "Method: " + imageUrl + " failed with code: " + ((Pair) codeResult).getRight());
                },
                exceptionResult -> {
                    // The right side of the Pair becomes the exception's cause.
                    throw new RuntimeException("Method: " + imageUrl + " failed with exception",
                            (Throwable) ((Pair) exceptionResult).getRight());
                });

    }

    /**
     * @param element
     * @return true if exists description of type abstract
     */
    private boolean hasAbstract(YElement element) {
        boolean hasAbstract = false;
        for (YDescription entry : element.getDescriptions()) {
            if ("abstract".equals(entry.getType())) {
                hasAbstract = true;
            }
        }
        return hasAbstract;
    }

    /**
     * Prepare harvesting result, it means the summary of information about abstract, cover or impact factor and other
     * info
     * 
     * @param metadataHarvester
     *            instance of MetadataHarvester subclass
     * @param document
     *            Document document
     * @return HarvestingResult object
     */
    private HarvestingResult prepareHarvestingResult(MetadataHarvester metadataHarvester, Document document) {
        HarvestingResult harvestingResult = null;

        // HARVEST_ABSTRACT alone selects the fuller lookup. With it off, the other metadata
        // properties can only use whatever findCover returns.
        if (properties.contains(Property.HARVEST_ABSTRACT)) {
            harvestingResult = metadataHarvester.findCoverAndMetadata(document);
        } else {
            harvestingResult = metadataHarvester.findCover(document);
        }
        return harvestingResult;
    }

    public void setProperties(String properties) {
        // Names must match Property constants exactly, with no spaces around the commas.
        // "HARVEST_COVER,HARVEST_ABSTRACT" works, while "HARVEST_COVER, HARVEST_ABSTRACT" makes
        // valueOf throw IllegalArgumentException after the first name has been added. Calls
        // accumulate, and a repeated name is harmless because the list is only tested with
        // contains.
        List<String> propertiesList = Arrays.asList(properties.split(","));
        for (String property : propertiesList) {
            this.properties.add(Property.valueOf(property));
        }
    }
}
