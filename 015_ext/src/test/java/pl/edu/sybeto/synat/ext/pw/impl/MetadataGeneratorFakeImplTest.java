/*
 * Checks MetadataGeneratorFakeImpl started at 1: each call gives the requested language's three
 * keywords suffixed with the current index. The index goes 1, 2, 0 whatever the language, and the
 * service id is MetadataGenerator.TYPE.
 */
package pl.edu.sybeto.synat.ext.pw.impl;

import static org.testng.Assert.assertEquals;

import java.util.Arrays;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.ext.pw.MetadataGenerator;

public class MetadataGeneratorFakeImplTest {

	@Test
	public void keywordsChangeOnEveryCallAndCycle() {
		MetadataGeneratorFakeImpl generator = new MetadataGeneratorFakeImpl(1);

		assertEquals(generator.generateKeywords(YLanguage.Polish, "url"), Arrays.asList("dom1", "trawa1", "bocian1"));
		assertEquals(generator.generateKeywords(YLanguage.English, "url"), Arrays.asList("house2", "grass2", "stork2"));
		assertEquals(generator.generateKeywords(YLanguage.Polish, "url"), Arrays.asList("dom0", "trawa0", "bocian0"));
		assertEquals(generator.getServiceId(), MetadataGenerator.TYPE);
	}
}
