/*
 * Feeds contributions into hierarchical clustering whose measure is built from exact-attribute
 * disambiguators, then checks the clusters it returns. Each data-provider row supplies the
 * contributions, the contribution ids in the order they are expected to come out, the expected
 * cluster sizes in cluster order, and the disambiguators. The test walks the result, taking the
 * next expected size for each cluster and the next expected id for each member, so the order of
 * the clusters and the iteration order inside each Set are both part of the check.
 */
package pl.edu.sybeto.synat.logic.services.disambiguation;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.disambiguation.algorithms.HierarchicalClustering;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusteringAlg;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Measure;
import pl.edu.sybeto.synat.services.index.disambiguation.disambiguators.ExactAttributeDisambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.personality.cluster.ContributionClusterFactory;
import pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleMeasure;

/**
 * Test for algorithm Hierarchical Clustering.
 */
@Test(groups = "component_test")
public class AlgoClusteringTest {

    /**
     * Attribute key used both when filling contributions and when building the disambiguators; the
     * two must be the same string for a disambiguator to see the value.
     */
    public static final String email = "email";

    public static final String ssn = "ssn";

    @DataProvider(name = "params")
    public static Object[][] testData() {
        // First row: every contribution has ssn s1 and emails run e1, e1, e2, e2, e2, e3; the
        // sizes 2, 3, 1 expect clusters {1,2}, {3,4,5}, {6}, so a shared ssn alone is expected not
        // to join contributions with different emails.
        return new Object[][] {
                new Object[] {
                new Contribution[] {
                new Contribution("1","","","",0).addPublicationAttribute(email, "e1").addPublicationAttribute(ssn,
                        "s1"),
                new Contribution("2","","","",0).addPublicationAttribute(email, "e1").addPublicationAttribute(ssn,
                        "s1"),
                new Contribution("3","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s1"),
                new Contribution("4","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s1"),
                new Contribution("5","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s1"),
                new Contribution("6","","","",0).addPublicationAttribute(email, "e3").addPublicationAttribute(ssn,
                        "s1") },
                Arrays.asList("1", "2", "3", "4", "5", "6").iterator(), Arrays.asList(2, 3, 1).iterator(),
                new Disambiguator[] { new ExactAttributeDisambiguator(1, email),new ExactAttributeDisambiguator(1, ssn) } },
                new Object[] {
                new Contribution[] {
                new Contribution("1","","","",0).addPublicationAttribute(email, "e1").addPublicationAttribute(ssn,
                        "s1"),
                new Contribution("2","","","",0).addPublicationAttribute(email, "e1").addPublicationAttribute(ssn,
                        "s2"),
                new Contribution("3","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s3"),
                new Contribution("4","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s3"),
                new Contribution("5","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s3"),
                new Contribution("6","","","",0).addPublicationAttribute(email, "e3").addPublicationAttribute(ssn,
                        "s1") },
                Arrays.asList("1", "2", "3", "4", "5", "6").iterator(), Arrays.asList(1, 1, 3, 1).iterator(),
                new Disambiguator[] { new ExactAttributeDisambiguator(1, email),new ExactAttributeDisambiguator(1, ssn) } },
                new Object[] {
                new Contribution[] {
                new Contribution("1","","","",0).addPublicationAttribute(email, "e1").addPublicationAttribute(ssn,
                        "s1"),
                new Contribution("2","","","",0).addPublicationAttribute(email, "e1"),
                new Contribution("3","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s3"),
                new Contribution("4","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s3"),
                new Contribution("5","","","",0).addPublicationAttribute(email, "e2").addPublicationAttribute(ssn,
                        "s3"),
                new Contribution("6","","","",0).addPublicationAttribute(email, "e3").addPublicationAttribute(ssn,
                        "s1") },
                Arrays.asList("1", "2", "3", "4", "5", "6").iterator(), Arrays.asList(2, 3, 1).iterator(),
                new Disambiguator[] { new ExactAttributeDisambiguator(1, email),new ExactAttributeDisambiguator(1, ssn) } } };
    }

    /**
     * Expected iterators are consumed only as far as the result goes; a cluster beyond the
     * expected sizes, or a member beyond the expected ids, makes next() throw
     * NoSuchElementException and fails the test.
     */
    @Test(dataProvider = "params")
    public void runAlgoHierarchicalTest(Contribution[] contributions, Iterator<String> expectedOrder,
            Iterator<Integer> expectedSizes, Disambiguator[] disambiguators) {
        // Both disambiguators are given to the measure in the row's order, email first and ssn
        // second.
        Measure m = new SimpleMeasure(Arrays.asList(disambiguators));
        ClusteringAlg clustering = new HierarchicalClustering(new ContributionClusterFactory(), m);
        for (Contribution c : contributions) {
            // Every item must be added before runAlgorithm is called, since the clusters are read
            // only from the returned iterator.
            clustering.addItem(c);
        }
        Iterator<Set<Contribution>> clusteredIds = clustering.runAlgorithm();
        while (clusteredIds.hasNext()) {
            Set<Contribution> clusteredContributions = clusteredIds.next();            
            // TestNG compares actual first and expected second, so a failure message shows the
            // size the algorithm produced before the size the row expected.
            Assert.assertEquals(clusteredContributions.size(), expectedSizes.next().intValue());
            for (Contribution c : clusteredContributions) {
                // Ids are compared in the Set's iteration order, so a change in how the cluster's
                // Set orders contributions fails this even when membership is right.
                Assert.assertEquals(c.getId(), expectedOrder.next());
            }
        }
    }
}
