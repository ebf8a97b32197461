/*
 * Checks a publication main page handler's render against a fixed set of model attribute keys,
 * using two elements parsed from BWMETA XML classpath resources. Before each test method, mocks
 * are injected, and the handler gets a display helper, one stub metadata exporter, a stubbed share
 * builder and an empty transformer list. testRender renders the first element, checks the key set
 * and the exported format list, then renders the second element into a new model and checks the
 * same key set.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.assertj.core.api.Assertions;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.ui.Model;
import org.testng.Assert;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaConverterUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExporter;
import pl.edu.sybeto.synat.portal.services.export.metadata.impl.MetadataExportBase;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilder;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilderFactory;
import pl.edu.sybeto.synat.portal.services.share.SharedLinkConstructor;
import pl.edu.sybeto.synat.portal.web.resources.utils.ContributorUtilsImpl;
import pl.edu.sybeto.synat.portal.web.resources.utils.RelatedDisplayUtils;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtilsHelper;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

public class PublicationMainPageHandlerTest 
{
	/**
	 * The handler is created here, so initMocks only injects the mocks into it and does not
	 * construct it.
	 */
	@InjectMocks
	private PublicationMainPageHandler pageHandler = new PublicationMainPageHandler();
	@Mock
	ShareComponentBuilderFactory shareBuilderFactory;
	@Mock
	UserResourceUtils userResourceUtils;
	@Mock
	private ContributorUtilsImpl contributorUtilsImpl;
	@Mock
	private RelatedDisplayUtils relatedDisplayUtils;
	@Mock
	DisciplineService disciplineService;
	
	private final String file1 = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
	private final String file2 = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a.xml";

	private YElement yElement1;
	private YElement yElement2;
	private ElementMetadata elementMetadata1;
	private ElementMetadata elementMetadata2;
	private final String PART0 = "czesc0";
	private final String PART1 = "czesc1";
	private final String PART2 = "czesc2";
	private final String PART3 = "czesc3";
	
	@BeforeClass
	public void setUpBeforeClass() throws Exception {
		yElement1 = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(
				PublicationMainPageHandlerTest.class.getClassLoader().getResourceAsStream(file1)));
		elementMetadata1 = new ElementMetadata("bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e","1.0",yElement1);
		elementMetadata1.setParts(Sets.newHashSet(PART0,PART1,PART2,PART3));
		
		yElement2 = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(
				PublicationMainPageHandlerTest.class.getClassLoader().getResourceAsStream(file2)));
		// The second element gets no setParts call, unlike the first, so the key set is also
		// checked for an element without parts.
		elementMetadata2 = new ElementMetadata("bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a","1.0",yElement2);
	}
	
	@BeforeMethod
	public void setupMocks() {
		MockitoAnnotations.initMocks(this);
		pageHandler.setResourceDisplayUtils(ResourceDisplayUtilsHelper.setup());
		
		// Only the identifier of this anonymous exporter is observed; its convert returns null and
		// is never checked.
		MetadataExportBase metadataExport = new MetadataExportBase(){public String convert(YElement yElement) {return null;}};
		metadataExport.setIdentifier("EXPORTID");
		pageHandler.setMetadataFormats(Lists.<MetadataExporter>newArrayList(metadataExport));
		// Each createBuilder call returns a builder with an empty list, an empty string and a
		// mocked link constructor, so the share attributes can be produced without real sharing
		// configuration.
		Mockito.when(shareBuilderFactory.createBuilder()).thenReturn(new ShareComponentBuilder(Collections.emptyList(), "", Mockito.mock(SharedLinkConstructor.class)));
		pageHandler.setMetadataTransformers(new LinkedList<>());
	}
	@Test
	public void testRender() 
	{
		Model model = new ExtendedModelMap();
		HttpServletRequest request = Mockito.mock(HttpServletRequest.class);
		
		pageHandler.render(model, elementMetadata1, request, Locale.CANADA);
		
		Map<String,Object> atributes = model.asMap();
		String[] keys = new String[] { 
				"mainMultiLnaguageTitle",
				"keywords",
				"abstracts",
				"citations",
				"references",
				"metadataFormats",
				"linkedResources",
				"thumbnail",
				"collections",
				"hasParts",
				"mainTitle",
				"mainTitleHtml",
				"mainContributors",
				"shareFormats",
				"shareLink",
				"ancestors",
				"isOwner",
				"alreadyInToBeRead",
				"alreadyObserved",
				"license",
				"publishers",
				"editorialOffices",
				"dataset",
				"resourceType",
				"licensingPolicy",
				"metadataHeaders",
				"disciplinesDisciplines",
				"languages",
				"elementIdentifiers",
				"copyright",
				"canBeExported",
				"creator",
				"ocrEditors",
				"hasRenderableContent",
				"hasChaptersContent",
				"publicationDate",
				"isNerfApplicable",
				"userRoles",
				"authors",
				"reviewers",
				"editors"
				};
		
		// Compares the model's keys with the expected list as sets, so order does not matter but
		// any extra or missing key fails.
		Assert.assertEquals(atributes.keySet(), new HashSet<String>(Arrays.asList(keys)));
		
		// metadataFormats must be a list holding just the identifier of the single exporter set in
		// setupMocks.
		AssertJUnit.assertTrue(atributes.get("metadataFormats") instanceof List);
		@SuppressWarnings("unchecked")
		List<String> metaExportList = (List<String>)atributes.get("metadataFormats");
		
		AssertJUnit.assertEquals(1, metaExportList.size());
		AssertJUnit.assertEquals("EXPORTID", metaExportList.get(0));
		// A new model is used so that keys left by the first render cannot satisfy the check for
		// the second element.
		model = new ExtendedModelMap();
		
		pageHandler.render(model, elementMetadata2, request, Locale.CANADA);
		
		atributes = model.asMap();
		// The second element must yield the same key set, even though it has no parts.
		Assertions.assertThat(atributes.keySet()).containsOnly(keys);
	}
}
