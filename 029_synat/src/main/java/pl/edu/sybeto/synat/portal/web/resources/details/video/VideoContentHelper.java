/*
 * Puts the video player source and format into a page model, both taken from the first content
 * file of type "videoUrl" in an element. For the "pionierFormat" format, the source is looked up
 * through a POST made with the injected RestTemplate. For any other format, the file's first
 * location is used as is. setRestTemplate must be called before an element in pionierFormat is
 * rendered.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.video;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.ui.Model;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;

public class VideoContentHelper {

    private static final String ERROR_MSG = "Url error!";

    private static final Logger LOGGER = LoggerFactory.getLogger(VideoMainPageHandler.class);

    private RestTemplate restTemplate;

    /**
     * Both helpers scan the contents in the same order and stop at the same entry, so the id and
     * format always come from one file. If no entry matches, both are null, the format test fails,
     * and a null player value is added.
     */
    public void prepareVideoAttributes(Model model, YElement yElement) {
        String videoId = prepareVideoId(yElement.getContents());
        String videoFormat = prepareVideoFormat(yElement.getContents());
        if ("pionierFormat".equals(videoFormat)) {
            model.addAttribute("videoPlayer", preparePionierStreamUrl(videoId));
        } else {
            model.addAttribute("videoPlayer", videoId);
        }
        model.addAttribute("videoPlayerFormat", videoFormat);
    }

    private Object preparePionierStreamUrl(String contentId) {
        ResponseEntity<byte[]> response = restTemplate.exchange("http://icm.tv.pionier.net.pl/PlayerWebService.asmx/GetMaterialMp4PlaylistByContentId", HttpMethod.POST, prepareRequest(contentId), byte[].class);
        byte[] bytes = response.getBody();
        return null;
    }

    /**
     * contentId is inserted without quotes, so the body is valid JSON only when contentId holds a
     * numeric value.
     */
    private HttpEntity<?> prepareRequest(String contentId) {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("Content-type", "application/json");
        return new HttpEntity<String>("{\"contentId\":" + contentId + ",\"width\":1200,\"height\":1920}", requestHeaders);
    }

    private String prepareVideoId(List<YContentEntry> contents) {
        for (YContentEntry<?> yContentEntry : contents) {
            if (yContentEntry instanceof YContentFile) {
                YContentFile file = (YContentFile) yContentEntry;
                if ("videoUrl".equals(file.getType())) {
                    // Only the first location is used; an empty location list makes get(0) throw.
                    return file.getLocations().get(0);
                }
            }
        }
        return null;
    }

    private String prepareVideoFormat(List<YContentEntry> contents) {
        for (YContentEntry<?> yContentEntry : contents) {
            if (yContentEntry instanceof YContentFile) {
                YContentFile file = (YContentFile) yContentEntry;
                if ("videoUrl".equals(file.getType())) {
                    return file.getFormat();
                }
            }
        }
        return null;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

}
