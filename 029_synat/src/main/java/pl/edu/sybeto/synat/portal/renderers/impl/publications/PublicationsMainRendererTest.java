/*
 * Tests PublicationsMainRenderer against two elements parsed from different classpath BWMeta XML
 * files. Only the first element gets part identifiers. Setup runs once and wires the renderer with
 * every collaborator that render reaches: renderer utilities, a single metadata exporter, a mocked
 * share-builder factory, an empty transformer list and a mocked discipline service. testRender
 * renders each element into its own fresh model and expects the same 29 attribute keys both times.
 * That shows the set of keys does not depend on whether parts are present, at least for these
 * fixtures. It also checks that the exporter list is turned into its identifiers.
 */
package pl.edu.sybeto.synat.portal.renderers.impl.publications;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.mockito.Mockito;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.ui.Model;
import org.testng.Assert;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.renderers.impl.RendererUtilsHelper;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExporter;
import pl.edu.sybeto.synat.portal.services.export.metadata.impl.MetadataExportBase;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilder;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilderFactory;

/**
 * Test for main renderer
 *
 */
public class PublicationsMainRendererTest {

	private static PublicationsMainRenderer renderer;
	
	/**
	 * Two fixtures so the same render call is checked on elements with different metadata.
	 */
	private static final String file1 = "pl/edu/sybeto/synat/portal/renderers/impl/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
	private static final String file2 = "pl/edu/sybeto/synat/portal/renderers/impl/bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a.xml";
	
	/**
	 * Kept separate per fixture because the two elements are rendered one after the other in a
	 * single test.
	 */
	private static YElement yElement1;
	private static YElement yElement2;

	private static ElementMetadata elementMetadata1;
	private static ElementMetadata elementMetadata2;
	
	private static final String PART0 = "czesc0";
	private static final String PART1 = "czesc1";
	private static final String PART2 = "czesc2";
	private static final String PART3 = "czesc3";
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		
		yElement1 = BwmetaIndexUtils.bwmetaToYElement(IOUtils.toString(PublicationsMainRendererTest.class.getClassLoader().getResourceAsStream(file1)));
		elementMetadata1 = new ElementMetadata("bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e", "1.0", yElement1);
		Set<String> parts = new HashSet<String>();
		parts.add(PART0);
		parts.add(PART1);
		parts.add(PART2);
		parts.add(PART3);
		// Only elementMetadata1 gets parts; elementMetadata2 is left without them to cover the
		// other case.
		elementMetadata1.setParts(parts);
		yElement2 = BwmetaIndexUtils.bwmetaToYElement(IOUtils.toString(PublicationsMainRendererTest.class.getClassLoader().getResourceAsStream(file2)));
		elementMetadata2 = new ElementMetadata("bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a", "1.0", yElement2);
	
		renderer = new PublicationsMainRenderer();
		renderer.setRendererUtils(RendererUtilsHelper.setup());
		
		List<MetadataExporter> metadataExportList = new ArrayList<MetadataExporter>(); 
		// Anonymous subclass so MetadataExportBase can be instantiated. convert returning null is
		// enough because the test reads only the exporter identifier.
		MetadataExportBase metadataExport = new MetadataExportBase() {
			@Override
			public String convert(YElement yElement) {
				return null;
			}
		};
		// testRender expects exactly this string as the only entry of the metadataFormats
		// attribute.
		metadataExport.setIdentifier("EXPORTID");
		metadataExportList.add(metadataExport);
		
		renderer.setMetadataFormats(metadataExportList );
		
		ShareComponentBuilderFactory shareBuilderFactory = Mockito.mock(ShareComponentBuilderFactory.class);
		// Each createBuilder call returns a builder built from empty lists, maps and strings, so
		// the share attributes can be filled without any real configuration.
		Mockito.when(shareBuilderFactory.createBuilder()).thenReturn(new ShareComponentBuilder(Collections.emptyList(), "", Collections.emptyMap(), ""));
		
		renderer.setShareFactory(shareBuilderFactory);
		// An empty list means render has no metadata transformers to apply.
		renderer.setMetadataTransformers(new LinkedList<>());
		// The unstubbed mock returns null or empty values, yet render must still add the
		// disciplinesDisciplines key.
		renderer.setDisciplineService(Mockito.mock(DisciplineService.class));
		
	}
	
	@Test
	public void testRender() {
		Model model = new ExtendedModelMap();
		renderer.render(model, elementMetadata1, Mockito.mock(HttpServletRequest.class), Locale.CANADA);
		Map<String, Object> atributes = model.asMap();
		// AssertJUnit takes the expected value first, unlike TestNG's Assert used on the key set
		// below.
		AssertJUnit.assertEquals(29, atributes.size());
		String[] keys = {"metadata", "keywords", "abstracts", "contributors", "citations", "references", "metadataFormats", "linkedResources", "thumbnail", "statistics", "opinions", "collections", "people", "hasParts", "mainTitle", "mainTitleHtml", "mainContributors", "shareFormats", "shareLink", "ancestors", "isOwner", "alreadyInToBeRead", "license", "publisher", "dataset", "resourceType", "licensingPolicy", "metadataHeaders", "disciplinesDisciplines"};
		Assert.assertEquals(atributes.keySet(), new HashSet(Arrays.asList(keys)));
		AssertJUnit.assertTrue(atributes.get("metadataFormats") instanceof List);
		// Unchecked cast, guarded by the instanceof assertion just above.
		List<String> metaExportList = (List<String>) atributes.get("metadataFormats");
		AssertJUnit.assertEquals(1, metaExportList.size());
		// One exporter with identifier EXPORTID was registered, so the list is exactly [EXPORTID].
		AssertJUnit.assertEquals("EXPORTID", metaExportList.get(0));

		// A fresh model, so keys left over from the first render cannot hide a missing attribute.
		model = new ExtendedModelMap();
		renderer.render(model, elementMetadata2, Mockito.mock(HttpServletRequest.class), Locale.CANADA);
		atributes = model.asMap();
		AssertJUnit.assertEquals(29, atributes.size());
		// Reuses the same expected keys, so both elements must produce identical attribute names.
		Assert.assertEquals(atributes.keySet(), new HashSet(Arrays.asList(keys)));
	}
	
	@Test
	public void testAfterPropertiesSet() {
		// Passes only if initialization with the injected collaborators raises no exception.
		renderer.afterPropertiesSet();
	}
	
}
