/*
 * Looks up one video through the YouTube Data API and maps its snippet and status into a bwmeta
 * YElement. buildMetadata takes the id from the URL and issues a videos.list request authorised
 * only by the API key. From the first returned item it fills the title, summary, publication date,
 * license tag, content files, keywords, hierarchy and a source-id attribute. Both setters are
 * marked required and must be called before buildMetadata, because the root URL and key are read
 * on every call.
 */
package pl.edu.sybeto.synat.importer.video.impl.yt;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.common.net.MediaType;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.joda.time.LocalDate;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.importer.video.VideoMetadataCreator;

/**
 * Implementation of VideoMetadataCreator for YouTube.
 *
 */
public class YouTubeMetadataCreator implements VideoMetadataCreator {

	/**
	 * Attribute key under which the YouTube video id is stored on the element.
	 */
	private static final String SOURCE_YOUTUBE_VIDEO_ID = "source.youtube.video.id";

	private static final int FIRST = 0;

	private static final String ID_SPLIT_STRING = "watch?v=";

	private static final String APPLICATION_NAME = "YouTubeMetadataCreator";

	private String youtubeApikey;

	private String rootUrl;

	@Override
	public YElement buildMetadata(String url) throws GeneralBusinessException {

		// A new client is built on every call, and the root URL is read at this point.
		YouTube youtube = prepareYouTubeBuilder();
		// Define and execute the API request
		YouTube.Videos.List listVideosRequest = null;
		List<Video> videosList;
		try {
			// Requests only the listed parts: snippet supplies the title, description, date, tags
			// and thumbnails, and status supplies the license.
			listVideosRequest = youtube.videos().list("id,snippet,status,player").setId(prepareId(url))
					.setKey(youtubeApikey);
			VideoListResponse response = listVideosRequest.execute();
			videosList = response.getItems();

		} catch (IOException e) {
			// Network or API errors surface as GeneralBusinessException, as the interface
			// documents.
			throw new GeneralBusinessException(e);
		}

		return prepareYElement(videosList);
	}

	/**
	 * Keeps the part after "watch?v=" up to any following "&" or "#", so "x/watch?v=abc&t=5" gives "abc". Input without the marker
	 * is treated as a bare id.
	 */
	private String prepareId(String url) {
		if (url.contains(ID_SPLIT_STRING)) {
			String idWithRest = url.substring(url.indexOf(ID_SPLIT_STRING) + ID_SPLIT_STRING.length());
			return idWithRest.split("[&#]", 2)[0];
		}
		return url;
	}

	private YElement prepareYElement(List<Video> videosList) {
		YElement yElement = new YElement();
		// A null or empty item list, such as for an unknown id, yields an empty YElement rather
		// than an error.
		if (CollectionUtils.isNotEmpty(videosList))
		{
			// Only the first item is mapped.
			Video video=videosList.get(FIRST);

			try {
				prepareYElementFromApi(video, yElement);
			} catch (ParseException e) {
				throw new GeneralBusinessException(e);
			}
		}

		return yElement;
	}

	private void prepareYElementFromApi(Video video, YElement yElement) throws ParseException {
		yElement.addName(new YName(video.getSnippet().getTitle()));
		yElement.addDescription(new YDescription(YLanguage.Undetermined, video.getSnippet().getDescription(), "summary"));
		prepareDate(video, yElement);
		// A license string containing "creativeCommon" adds a License tag list with the value
		// "cc0"; any other license, or none, adds nothing.
		String license = video.getStatus().getLicense();

		// creative common license 
		if (null != license && license.contains("creativeCommon")) {
			// set creative common code
			yElement.addTagList(new YTagList().setType("License").addValue("cc0"));
		}

		prepareContent(video, yElement);

		// The keyword tag list is added only when the video has at least one tag.
		List<String> tags = video.getSnippet().getTags();
		if (CollectionUtils.isNotEmpty(tags)) {
			yElement.addTagList(new YTagList().setType("keyword").setValues(tags));
		}

		// hierarchy and level
		YCurrent currentLevel = new YCurrent().setLevel("bwmeta1.level.hierarchy_Publication_Video");
		// Marks the element as a video within the publication hierarchy.
		yElement.addStructure(new YStructure().setHierarchy("bwmeta1.level.hierarchy_Publication").setCurrent(currentLevel));

		prepareAttributes(video, yElement);
	}

	private void prepareAttributes(Video video, YElement yElement) {
		yElement.addAttribute(SOURCE_YOUTUBE_VIDEO_ID, video.getId());
	}

	private void prepareContent(Video video, YElement yElement) {
		// File content - for video url
		YContentFile viedoUrlContnent = new YContentFile(video.getId(), "videoUrl", "youtubeFormat", Collections.singletonList(video.getId()));
		yElement.addContent(viedoUrlContnent);

		// thumbnail
		String thumbnailUrl = parseThumbnailUrl(video);
		if (thumbnailUrl != null) {
			YContentFile thumbnailContent = new YContentFile(video.getId() + "_thumbnail", "thumbnail", MediaType.ANY_IMAGE_TYPE.toString(), Collections.singletonList(thumbnailUrl));
			yElement.addContent(thumbnailContent);
		}
	}

	private void prepareDate(Video video, YElement yElement) {
		DateTime publishedAt = video.getSnippet().getPublishedAt();
		// Joda's millisecond constructor works out the day in the JVM default time zone, so a
		// video published near midnight UTC can get the neighbouring day. No time of day is
		// stored.
		LocalDate publishedDate = new LocalDate(publishedAt.getValue());
		YDate yDate = new YDate("published",
				publishedDate.getYear(),
				publishedDate.getMonthOfYear(),
				publishedDate.getDayOfMonth(), null);
		yElement.addDate(yDate);
	}

	private String parseThumbnailUrl(Video video) {
		ThumbnailDetails thumbnails = video.getSnippet().getThumbnails();
		if (thumbnails != null && thumbnails.getDefault() != null) {
			return thumbnails.getDefault().getUrl();
		}
		return null;
	}

	private YouTube prepareYouTubeBuilder() {
		// The initializer adds nothing to requests; authorisation comes only from the key set on
		// each request.
		return new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
			public void initialize(HttpRequest request) throws IOException {
			}
		}).setApplicationName(APPLICATION_NAME).setRootUrl(rootUrl).build();
	}

	/**
	 * Address of the YouTube Data API (root URL of the client, e.g. "https://www.googleapis.com/").
	 */
	@Required
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	@Required
	public void setYoutubeApikey(String youtubeApikey) {
		// API key added to each videos.list request.
		this.youtubeApikey = youtubeApikey;
	}
}
