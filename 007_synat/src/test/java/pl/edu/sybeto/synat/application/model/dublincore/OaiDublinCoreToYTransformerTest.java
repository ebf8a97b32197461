package pl.edu.sybeto.synat.application.model.dublincore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;

/**
 * A Dublin Core record that declares an external entity is refused, and the entity's file is not
 * read into the element.
 */
public class OaiDublinCoreToYTransformerTest {

    @Test(expectedExceptions = TransformationException.class)
    public void recordWithExternalEntityIsRefused() throws Exception {
        File file = File.createTempFile("dc-entity", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "local file".getBytes(StandardCharsets.UTF_8));
        String xml = "<!DOCTYPE oai_dc:dc [<!ENTITY e SYSTEM \"" + file.toURI() + "\">]>"
                + "<oai_dc:dc xmlns:oai_dc=\"http://www.openarchives.org/OAI/2.0/oai_dc/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<dc:title>&e;</dc:title></oai_dc:dc>";

        new OaiDublinCoreToYTransformer().read(xml);
    }
}
