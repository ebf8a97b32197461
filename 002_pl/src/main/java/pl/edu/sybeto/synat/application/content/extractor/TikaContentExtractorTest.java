/*
 * Feeds sample files from the test resources into a TikaContentExtractor and checks the text it
 * returns. A simple PDF must give an exact string, a PNG image an empty string, and a larger PDF
 * only a fixed total length. Every input goes through getFileContent, so all three tests depend on
 * the working directory.
 */
package pl.edu.sybeto.synat.application.content.extractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.assertj.core.api.Assertions;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.content.extractor.TikaContentExtractor;

/**
 * Test for {@link TikaContentExtractor}
 *
 */
public class TikaContentExtractorTest {

    /**
     * Expected character count of the text pulled from the larger PDF. Only the size is asserted,
     * so any change in how the extractor emits whitespace changes this figure.
     */
    private static final int LENGTH_OF_COMPLIKATED_PDF_OUTPUT = 16491;

    private TikaContentExtractor extractor = new TikaContentExtractor();

    /**
     * Relative paths resolve against the JVM working directory, so the "src/test/resources/..."
     * paths below only work when tests run from the directory that holds src. A missing file fails
     * here with FileNotFoundException, before extraction starts.
     */
    public InputStream getFileContent(String path) throws FileNotFoundException {
        File file = new File(path);
        return new FileInputStream(file);
    }

    @Test
    public void shouldVerifyExtractedDataFromPdf() throws FileNotFoundException, IOException {
        // The expected value keeps one newline before the text and three after it, so a trimmed
        // result would fail.
        Assertions.assertThat(
                extractor.extract(getFileContent(
                                "src/test/resources/pl/edu/sybeto/synat/logic/services/content/extractor/data/sample-attachment.pdf")))
                .isEqualTo("\nSample content of pdf file\n\n\n");
    }

    @Test
    public void shouldVerifyExtractedDataFromImage() throws FileNotFoundException, IOException {
        // An image holds no text, and the expected result is an empty string rather than null.
        Assertions.assertThat(
                extractor.extract(getFileContent(
                        "src/test/resources/pl/edu/sybeto/synat/logic/services/content/extractor/data/image.png")))
                .isEqualTo("");
    }

    @Test
    public void shouldVerifyExtractedDataFromComplexPdf() throws FileNotFoundException, IOException {
        Assertions.assertThat(extractor
                .extract(getFileContent(
                                "src/test/resources/pl/edu/sybeto/synat/logic/services/content/extractor/data/12461_2009_Article_BF03058112.pdf")))
                .hasSize(LENGTH_OF_COMPLIKATED_PDF_OUTPUT);
    }

}
