/*
 * Builds a bwmeta zip in memory, uploads it to the console, starts its import, then reads the
 * element and its part back through the store browser. The zip has a metadata entry named after
 * the element id and a full-text part under archive/<id>/content. The id carries the current time,
 * so each run imports a fresh element. Upload, start and reads share one admin session, and the
 * import is started by the pack's file name.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.testng.annotations.Test;

/** An uploaded bwmeta zip is imported into the container's store and browsed in the store browser. */
public class ConsoleImportTest {

	@Test
	public void importsUploadedPackIntoTheStore() throws Exception {
		String id = "bwmeta1.element.console-import-" + System.currentTimeMillis();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		// Puts the metadata under bwmeta-2.1.0, which the store page later shows as the element's
		// main metadata.
		out.putNextEntry(new ZipEntry("metadata/bwmeta-2.1.0/" + id + ".xml"));
		out.write(("<bwmeta><element id=\"" + id + "\"/></bwmeta>").getBytes(StandardCharsets.UTF_8));
		// After the archive/<id>/ prefix, the rest of the path, content/full-text/text.txt, is the
		// part name used in the partContents URLs below.
		out.putNextEntry(new ZipEntry("archive/" + id + "/content/full-text/text.txt"));
		out.write("full text".getBytes(StandardCharsets.UTF_8));
		// Closing ends the last entry and writes the zip's directory, and only then are the bytes
		// complete for the upload.
		out.close();
		// The upload keeps this file name, and the start URL names the pack by it.
		String pack = id + ".zip";
		MockHttpSession admin = ConsoleMvc.admin();

		ConsoleMvc.get().perform(fileUpload("/import/upload/local").file(new MockMultipartFile("file", pack, "application/zip", zip.toByteArray())).session(admin));
		ConsoleMvc.get().perform(get("/import/" + pack + "/start").session(admin));

		ConsoleMvc.get().perform(get("/store/" + id).session(admin)).andExpect(content().string(containsString("mainMetadata:metadata/bwmeta-2.1.0")));
		ConsoleMvc.get().perform(get("/store/" + id + "/partContents/content/full-text/text.txt").session(admin))
				.andExpect(content().string(startsWith("full text")));
		// the part's content alone: no view is rendered after it
		ConsoleMvc.get().perform(get("/store/" + id + "/partContents/content/full-text/text.txt").session(admin))
				.andExpect(content().string("full text"));
	}
}
