package pl.edu.sybeto.synat.portal.web.resources.managment.references;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.common.ui.files.upload.FileUploadHandler;
import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.portal.web.resources.managment.references.parsers.ReferenceParser;

/**
 * Controller responsible for providing citations suggestions to references edit page.
 * 
 */
@Controller
public class ReferenceSuggestionController {
    protected final Logger logger = LoggerFactory.getLogger(ReferenceSuggestionController.class);

    private FileUploadHandler fileUploadHandler;

    private List<ReferenceParser> parsers;

    private IndexReferenceSuggester suggester;

    /**
     * FilteredString values are serialized as their raw data string. One Gson instance serves all
     * requests.
     */
    private final static Gson GSON = new GsonBuilder()
            .registerTypeAdapter(FilteredString.class, new FilteredStringDeserializer())
            .registerTypeAdapter(BriefElementData.class, new BriefElementDataDeserializer())
            .create();


    /**
     * Outputs a list of suggestions for provided citation.
     * 
     * @param referenceText
     *        {@link String} with citation text, sent via http.
     * @param format
     *        {@link String} format of citation text.
     * @param response
     *        {@link HttpServletResponse} spring provided response.
     * @throws IOException
     */
    @RequestMapping(value = "/resource/processReferenceText")
    public void processReferenceText(@RequestParam String referenceText, @RequestParam(required = false) String format,
            HttpServletResponse response) throws IOException {
        try {
            // Pasted text has no file name, so parser choice rests on the text and the optional
            // format.
            List<ReferenceSuggestionWrapper> output = parseReferencesAndAcquireSuggestions(referenceText, format, "");
            new SimpleJsonResponseUtil().handleResponse(response, GSON, output);
        } catch (TransformationException e) {
            logger.warn("TransformationException", e);
            new SimpleJsonResponseUtil().handleErrorResponse(response);
        }
    }

    /**
     * 
     * Outputs a list of suggestions for provided citation file <i>file</i> file could be uploaded from input html and
     * its file it provided by <i>fileId</i>
     * 
     * @param fileId
     *        {@link String} representing file id, file could be uploaded from input html and its file it provided by
     *        <i>fileId</i>
     * @param response
     *        {@link HttpServletResponse}, http response passed by spring.
     * @throws IOException
     */
    @RequestMapping(value = "/resource/processReferenceFromFile")
    public void processReferenceFromRisFile(@RequestParam String fileId, HttpServletResponse response)
            throws IOException {
        List<ReferenceSuggestionWrapper> output = null;
        // The name is read before the stream is opened and is used only for parser selection.
        String filename = fileUploadHandler.getFileData(fileId).getName();
        try (InputStream stream = fileUploadHandler.getFileContent(fileId)) {
            String content = IOUtils.toString(stream);
            // Uploaded content is parsed with an empty format, so the parser is chosen by content
            // and file name.
            output = parseReferencesAndAcquireSuggestions(content, "", filename);
        } catch (IOException e) {
            // A read failure is only logged. output stays null, and a null body is sent below.
            logger.warn("Stream exception for file {}", fileId);
        } catch (TransformationException e) {
            logger.warn("TransformationException", e);
            // Returns early, but the finally block still deletes the upload.
            new SimpleJsonResponseUtil().handleErrorResponse(response);
            return;
        } finally {
            // Runs on every exit from the try, so the uploaded file is removed whether parsing
            // succeeded or not.
            if (!fileUploadHandler.deleteFile(fileId)) {
                logger.warn("Reference file clean up fail {}", fileId);
            }
        }
        new SimpleJsonResponseUtil().handleResponse(response, GSON, output);
    }

    /**
     * Parses the reference text into {@link BibEntry} objects and for each of them tries to receive
     * {@link BriefElementData} from our internal data storage.
     * 
     * @param referenceText
     *        {@link String} value containing unsorted refernces which needs to be proccesed.
     * @param format
     *        {@link String} format id
     * @param filename
     *        {@link String} name of the source file, if provided
     * @return {@link List} of {@link ReferenceSuggestionWrapper} after processing.
     */
    private List<ReferenceSuggestionWrapper> parseReferencesAndAcquireSuggestions(String referenceText, String format,
            String filename) {
        // If no parser accepts the input, a GeneralBusinessException is thrown before any lookup
        // starts.
        ReferenceParser parser = getParser(referenceText, format, filename);

        List<Future<ReferenceSuggestionWrapper>> futures = new ArrayList<>();
        List<BibEntry> entries = parser.parseReference(referenceText);
        // All entries are submitted before any result is awaited, so lookups overlap on the
        // executor.
        for (BibEntry entry : entries) {
            futures.add(suggester.acquireSuggestions(entry));
        }
        List<ReferenceSuggestionWrapper> output = new ArrayList<>();
        // Results keep entry order. The first failed or interrupted lookup aborts the whole
        // request, and the remaining results are dropped.
        for (Future<ReferenceSuggestionWrapper> future : futures) {
            ReferenceSuggestionWrapper wrapper;
            try {
                wrapper = future.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new GeneralBusinessException("Error while processing cittaions", e);
            }
            output.add(wrapper);
        }
        return output;
    }

    /**
     * Finds corresponding parser for provided text
     * 
     * @param referenceText
     *        {@link String} representing sent text for processing.
     * @param format
     *        {@link String} containing format id, if uploaded via html form.
     * @param filename
     *        {@link String} name of the source file, if provided
     * @return {@link ReferenceParser} corresponding parser.
     */
    private ReferenceParser getParser(String referenceText, String format, String filename) {
        // The first applicable parser wins, so the order of the injected list decides between
        // formats that overlap.
        for (ReferenceParser parser : parsers) {
            if (parser.isAplicable(referenceText, format, filename)) {
                return parser;
            }
        }
        throw new GeneralBusinessException("should never be here");
    }

    /* INJECTORS */
    @Required
    public void setFileUploadHandler(FileUploadHandler fileUploadHandler) {
        this.fileUploadHandler = fileUploadHandler;
    }

    @Required
    public void setSuggester(IndexReferenceSuggester suggester) {
        this.suggester = suggester;
    }

    @Required
    public void setParsers(List<ReferenceParser> parsers) {
        this.parsers = parsers;
    }

}
