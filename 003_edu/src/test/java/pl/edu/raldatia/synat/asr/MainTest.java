/*
 * Runs Main on a saved Julius output in a fresh temp directory, with -J, the input path under -i,
 * the XML path under -o and the TextGrid path under -g. It then checks the text and word timings
 * in the XML and the words tier in the TextGrid.
 */
package pl.edu.raldatia.synat.asr;

import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.testng.annotations.Test;

public class MainTest {

	/**
	 * Two sentences: the first has a forced alignment block with frames 0-20, 21-60 and 61-110,
	 * and the second has a single word line for frames 0-30.
	 */
	private static final String JULIUS_OUTPUT = "sentence1: <s> dzien dobry </s>\n"
			+ "=== begin forced alignment ===\n-- word alignment --\n id: from  to    n_score    unit\n"
			+ "[   0   20]  -1.500000  <s>  [<s>]\n[  21   60]  -2.250000  dzien  [dzien]\n"
			+ "[  61  110]  -1.750000  dobry  [dobry]\n=== end forced alignment ===\n"
			+ "sentence1: <s> witam </s>\n[   0   30]  -3.000000  witam  [witam]\n";

	@Test
	public void convertsJuliusOutputToXmlAndTextGrid() throws Exception {
		File dir = Files.createTempDirectory("asr").toFile();
		File input = new File(dir, "julius.out");
		Files.write(input.toPath(), JULIUS_OUTPUT.getBytes(StandardCharsets.UTF_8));
		File xml = new File(dir, "out.xml");
		File grid = new File(dir, "out.TextGrid");

		new Main().run(new String[] { "-J", "-i", input.getPath(), "-o", xml.getPath(), "-g", grid.getPath() });

		String result = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
		// The texts of both sentences are expected to be joined with no space between them.
		assertTrue(result.contains("<text>dzien dobrywitam</text>"), result);
		assertTrue(result.contains("beg=\"0.21\"") && result.contains(">dobry</word>"), result);
		// 1.11 is frame 111, one past the first sentence's last frame 110, so witam is expected to
		// start after the first sentence and not at 0.
		assertTrue(result.contains("beg=\"1.11\""), result);
		String textGrid = new String(Files.readAllBytes(grid.toPath()), StandardCharsets.UTF_8);
		assertTrue(textGrid.contains("name = \"words\"") && textGrid.contains("text = \"witam\""), textGrid);
	}
}
