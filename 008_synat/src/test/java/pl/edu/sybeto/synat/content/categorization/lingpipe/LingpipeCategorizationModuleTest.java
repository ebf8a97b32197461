/*
 * Trains the categorization module on a four-entry English corpus of two categories and checks
 * that short queries land in the matching one. It also checks that the module names the language
 * of a Polish sentence, and that teaching a classifier again with a changed label changes its
 * answer. Each test gives its classifier factory a new temporary directory for storage.
 */
package pl.edu.sybeto.synat.content.categorization.lingpipe;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.content.categorization.corpus.FilesystemBasedCorpusStorage;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.tfIdf.TfIdfClassifier;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.tfIdf.TfIdfClassifierFactory;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;

public class LingpipeCategorizationModuleTest {

	@Test
	public void trainsAndCategorizesByLanguage() throws Exception {
		// A new, empty temporary directory is the factory's storage, so the test does not depend
		// on files left in storage by earlier runs.
		File storage = Files.createTempDirectory("categorization").toFile();
		TfIdfClassifierFactory factory = new TfIdfClassifierFactory();
		factory.setStorageDir(storage);
		LingpipeCategorizationModule module = new LingpipeCategorizationModule();
		module.setCorpusStorage(new FilesystemBasedCorpusStorage());
		module.setClassifierFactory(factory);

		// Each query shares several words with one category only: "bacteria", "proteins" and
		// "cell" point to biology; "theorem", "prime" and "numbers" point to math.
		List<CorpusEntry<PublicationMetadataDocument>> corpus = Arrays.asList(
				entry("m1", "Prime numbers and the theorem of algebraic number fields", "math"),
				entry("m2", "A proof of the theorem on prime ideals in number theory", "math"),
				entry("b1", "Proteins in the cell membrane of bacteria", "biology"),
				entry("b2", "Gene expression of bacteria cells and their proteins", "biology"));
		module.trainModule(corpus);

		assertEquals(module.categorize(new PublicationMetadataDocument("q", "en", "bacteria proteins in a cell")).getCategory(), "biology");
		assertEquals(module.categorize(new PublicationMetadataDocument("r", "en", "theorem about prime numbers")).getCategory(), "math");
		// The sentence is Polish written with its diacritics, and the expected answer is the plain
		// code "pl".
		assertEquals(module.classifyLanguage("Czytelnicy przeszukują zbiory biblioteki, żeby znaleźć artykuły do własnych badań"), "pl");
	}

	@Test
	public void categorizesWithTheRetrainedModel() throws Exception {
		TfIdfClassifierFactory factory = new TfIdfClassifierFactory();
		factory.setStorageDir(Files.createTempDirectory("categorization").toFile());
		TfIdfClassifier classifier = factory.getClassifier("en", true);
		PublicationMetadataDocument query = new PublicationMetadataDocument("q", "en", "bacteria proteins in a cell");

		classifier.learn(Arrays.asList(entry("m1", "Prime numbers and the theorem of algebraic number fields", "math"),
				entry("b1", "Proteins in the cell membrane of bacteria", "biology")));
		assertEquals(classifier.categorize(query).getCategory(), "biology");
		// The same two texts are learned again with b1 labelled "chemistry", and the same query
		// must now answer "chemistry", so the earlier "biology" training must not outweigh the new
		// label.
		classifier.learn(Arrays.asList(entry("m1", "Prime numbers and the theorem of algebraic number fields", "math"),
				entry("b1", "Proteins in the cell membrane of bacteria", "chemistry")));
		assertEquals(classifier.categorize(query).getCategory(), "chemistry");
	}

	/**
	 * Wraps the text as an English publication document with the given id, labelled with the given
	 * category.
	 */
	private static CorpusEntry<PublicationMetadataDocument> entry(String id, String text, String category) {
		return new CorpusEntry<PublicationMetadataDocument>(new PublicationMetadataDocument(id, "en", text), category);
	}
}
