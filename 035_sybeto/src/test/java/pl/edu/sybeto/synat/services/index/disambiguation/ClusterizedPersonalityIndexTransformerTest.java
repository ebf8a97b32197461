/*
 * Builds two Neo4j personality indexes from the same Spring XML and loads three contributions of
 * person p1 into the source, with emails a@x, b@y and a@x. It then runs the transformer with
 * hierarchical clustering whose only measure is exact equality of email. The clustered index must
 * hold two person beings, p1__suffix_spacer__1 and p1__suffix_spacer__2, whose contributions'
 * emails are [a@x, a@x] and [b@y] in either order. The contexts opened for a test are closed after
 * it.
 */
package pl.edu.sybeto.synat.services.index.disambiguation;

import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.services.index.disambiguation.algorithms.HierarchicalClustering;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.disambiguators.ExactAttributeDisambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleClusterFactory;
import pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleMeasure;

/**
 * The contributions of one person being are clustered by their attributes into person beings of the clustered
 * index, as ClusterizedPersnalityIndexRunner joins the transformer.
 */
public class ClusterizedPersonalityIndexTransformerTest {

	/**
	 * Every context opened by index() is kept here so close() can shut it after the test.
	 */
	private final List<GenericXmlApplicationContext> contexts = new ArrayList<GenericXmlApplicationContext>();

	@AfterMethod
	public void close() {
		for (GenericXmlApplicationContext context : contexts) {
			context.close();
		}
	}

	/**
	 * The 60 s limit makes the test fail instead of hanging.
	 */
	@Test(timeOut = 60000)
	public void splitsPersonBeingByEmail() {
		PersonalityIndex source = index();
		PersonalityIndex clustered = index();
		// The three adds go in one batch, which is committed before the transformer reads the
		// source.
		source.beginBatch();
		source.addDocuments(new Contribution("p1", "d1", "Author", 0).addPublicationAttribute("email", "a@x"),
				new Contribution("p1", "d2", "Author", 0).addPublicationAttribute("email", "b@y"),
				new Contribution("p1", "d3", "Author", 0).addPublicationAttribute("email", "a@x"));
		source.commitBatch();
		// configureIndex runs on the empty clustered index before the transformer writes into it.
		clustered.configureIndex();

		new ClusterizedPersonalityIndexTransformer(new HierarchicalClustering(new SimpleClusterFactory(), new SimpleMeasure(
				Arrays.<Disambiguator> asList(new ExactAttributeDisambiguator("email"))))).transform(source, clustered);

		// Which cluster gets suffix 1 is not fixed, so the two strings are sorted before
		// comparing: "[a@x, a@x]" sorts before "[b@y]".
		List<String> clusters = Arrays.asList(emails(clustered, "p1__suffix_spacer__1"), emails(clustered, "p1__suffix_spacer__2"));
		Collections.sort(clusters);
		assertEquals(clusters, Arrays.asList("[a@x, a@x]", "[b@y]"));
	}

	/**
	 * Returns the email attribute of each contribution on the single page returned for the person
	 * being, as a list string such as [a@x, a@x].
	 */
	private String emails(PersonalityIndex index, String personBeingId) {
		List<String> emails = new ArrayList<String>();
		for (Contribution c : index.performSearch(new FetchPersonContributionsQuery(personBeingId, new PersonalityCriterion[0],
				new ContributionOrder[0])).getItemsOnPage()) {
			emails.add(c.getPublicationAttributes().get("email"));
		}
		return emails.toString();
	}

	private PersonalityIndex index() {
		// Each call builds a new context from the same XML, so source and clustered come from two
		// separate contexts.
		GenericXmlApplicationContext context = new GenericXmlApplicationContext("classpath:personality-resources-neo4j.xml");
		contexts.add(context);
		return context.getBean(PersonalityIndex.class);
	}
}
