package pl.edu.sybeto.synat.services.process.flow.springbatch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.Resource;
import org.testng.AssertJUnit;

/**
 * Assertions on the lines of files.
 */
public final class AssertLine {

    private AssertLine() {
    }

    /** Asserts the line of the given number (from 1) of the resource. */
    public static void assertLineFileEquals(Resource resource, int lineNumber, String expected) throws IOException {
        try (InputStream in = resource.getInputStream()) {
            List<String> lines = IOUtils.readLines(in);
            // The size check gives a readable failure, not an IndexOutOfBoundsException, when the
            // resource has fewer than lineNumber lines.
            AssertJUnit.assertTrue("no line " + lineNumber, lines.size() >= lineNumber);
            AssertJUnit.assertEquals(expected, lines.get(lineNumber - 1));
        }
    }
}
