/*
 * Posts a simple search through the console with one non-blank criterion, the name "kangaroo", and
 * checks the results view and its count of criteria.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.testng.annotations.Test;

/** The fulltext search screen searches the container's publication index and counts the criteria given; blank ones add no clause. */
public class ConsoleFulltextSearchTest {

	@Test
	public void searchesTheIndex() throws Exception {
		MockHttpServletRequestBuilder search = post("/fulltextSearch/formProcessing").session(ConsoleMvc.admin()).param("searchType", "simple");
		// Each of these 16 fields is sent empty, so the form is bound in full while adding no
		// criterion.
		for (String field : new String[] { "version", "language", "contributorUid", "contributorName", "level", "ancestorId", "ancestorName",
				"keyword", "keywordExact", "externalIdentifier", "contentAvailability", "date", "reference", "all", "allMetadata", "categories" }) {
			search.param(field, "");
		}
		// A count of 1 on the page shows that only the name counted. The 16 blank fields and the
		// blank id and description add nothing.
		ConsoleMvc.get().perform(search.param("id", "").param("name", "kangaroo").param("description", ""))
				.andExpect(view().name("container.platform.fulltextSearch.results"))
				.andExpect(content().string(containsString("<h3>criteria</h3>1")));
	}
}
