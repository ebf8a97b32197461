/*
 * Trains a small English TF-IDF model in a temporary folder, reads it back through a second
 * factory inside a categorization module, and checks that the enricher adds the predicted OECD
 * field once and reports no change when run again.
 */
package pl.edu.sybeto.synat.process.common.enrich.impl.oecd;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.content.categorization.lingpipe.LingpipeCategorizationModule;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.tfIdf.TfIdfClassifierFactory;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;

public class OecdMetadataEnricherTest {

	@Test
	public void addsTheOecdFieldOfTheModelAsCategoryRef() throws Exception {
		// The model lives on disk, and this folder is all that the training factory and the
		// reading factory share.
		File modelDir = Files.createTempDirectory("oecd-model").toFile();
		TfIdfClassifierFactory factory = new TfIdfClassifierFactory();
		factory.setStorageDir(modelDir);
		// the English classifier trained as CategorizationApp trains it, the categories OECD field codes
		factory.getClassifier("en", true).learn(Arrays.asList(
				entry("Proteins and genes of bacteria cells", "1.6"),
				entry("Enzymes regulate the metabolism of the cell", "1.6"),
				entry("Strength of welded joints of steel machines", "2.3"),
				entry("Gears and bearings of machine design", "2.3")));
		// the module of oecd.xml, reading the model folder
		TfIdfClassifierFactory modelReader = new TfIdfClassifierFactory();
		// A separate factory over the same folder, so the module classifies with what the training
		// factory wrote there.
		modelReader.setStorageDir(modelDir);
		LingpipeCategorizationModule module = new LingpipeCategorizationModule();
		module.setClassifierFactory(modelReader);

		// Name and description both speak of welding, joints, machines and steel, words of the 2.3
		// examples, so 2.3 is the expected field.
		YElement journal = new YElement("bwmeta1.element.j1").addName(new YName(YLanguage.English, "Welding Review"))
				.addDescription(new YDescription(YLanguage.English, "Welded joints in machines of steel"));
		OecdMetadataEnricher enricher = new OecdMetadataEnricher(module);

		assertTrue(enricher.modify(journal));
		assertEquals(journal.getCategoryRefs(), Collections.singletonList(new YCategoryRef(OecdMetadataEnricher.OECD_CLASSIFICATION, "2.3")));
		// The ref is already on the element, so a second run adds nothing and returns false.
		assertFalse(enricher.modify(journal));
	}

	private static CorpusEntry<PublicationMetadataDocument> entry(String text, String field) {
		// The text also serves as the document id; every entry is English.
		return new CorpusEntry<PublicationMetadataDocument>(new PublicationMetadataDocument(text, "en", text), field);
	}
}
