/*
 * Converts a LaTeX formula into an XML element. It writes a minimal article document into a fresh
 * temporary directory, runs the configured tralics command on it and parses the formula.xml that
 * it writes back. The merged process output is read and thrown away before waiting, a non-zero
 * exit becomes an IOException, and the directory is deleted whether or not the conversion
 * succeeds.
 */
package eu.quavaza.tex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Converts LaTeX formulae to NLM XML (with MathML) by running the tralics program.
 */
public class TexToNlm {

	/**
	 * A bare program name is looked up on the PATH by ProcessBuilder; setTralicsCommand can give a
	 * full path instead.
	 */
	private String tralicsCommand = "tralics";

	/**
	 * Converts a formula such as "$x^2$" and returns the formula element of the result.
	 */
	public Element convertFormula(String formula) throws IOException, InterruptedException {
		File dir = Files.createTempDirectory("tex2nlm").toFile();
		try {
			File tex = new File(dir, "formula.tex");
			FileUtils.writeStringToFile(tex, "\\documentclass{article}\\begin{document}\n" + formula + "\n\\end{document}\n",
					StandardCharsets.UTF_8.name());
			Process process = new ProcessBuilder(Arrays.asList(tralicsCommand, "-silent", "-noentnames", "-output_dir",
					dir.getAbsolutePath(), tex.getAbsolutePath())).directory(dir).redirectErrorStream(true).start();
			// Draining the merged stdout and stderr keeps the process from blocking on a full pipe
			// before waitFor returns.
			try (java.io.InputStream output = process.getInputStream()) {
				IOUtils.toByteArray(output);
			}
			if (process.waitFor() != 0) {
				throw new IOException("tralics failed with exit code " + process.exitValue());
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new File(dir, "formula.xml"));
			NodeList formulas = doc.getElementsByTagName("formula");
			// Falls back to the root element when the result has no formula element.
			return formulas.getLength() > 0 ? (Element) formulas.item(0) : doc.getDocumentElement();
		} catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
			throw new IOException("cannot read the tralics result", e);
		} finally {
			FileUtils.deleteQuietly(dir);
		}
	}

	public void setTralicsCommand(String tralicsCommand) {
		this.tralicsCommand = tralicsCommand;
	}
}
