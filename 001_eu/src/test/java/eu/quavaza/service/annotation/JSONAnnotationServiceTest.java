/*
 * Checks that JSONAnnotationService.query hands its SPARQL text to the injected repository and
 * returns the rows that the prepared tuple query evaluates to. One dynamic proxy implements
 * Repository, RepositoryConnection and TupleQuery together, so the service's chain from repository
 * to connection to prepared query stays on a single object.
 */
package eu.quavaza.service.annotation;

import static org.testng.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.openrdf.model.impl.LiteralImpl;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.impl.MapBindingSet;
import org.openrdf.query.impl.MutableTupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.testng.annotations.Test;

public class JSONAnnotationServiceTest {

	@Test
	public void queryAnswersFromTheRepository() throws Exception {
		MapBindingSet row = new MapBindingSet();
		row.addBinding("title", new LiteralImpl("Graphs of people"));
		// One binding name, "title", and exactly one row, so next() in the assertion reaches this
		// row and nothing else.
		final MutableTupleQueryResult rows = new MutableTupleQueryResult(Arrays.asList("title"), Collections.singletonList(row));
		// one stand-in for the repository, its connection and the prepared query
		Repository repository = (Repository) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Repository.class, RepositoryConnection.class, TupleQuery.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						// getConnection and prepareTupleQuery return the proxy itself, which lets
						// the next call in the chain land here again. evaluate returns the
						// prepared rows. Any other call gets null, which a proxy may only return
						// for void or reference return types.
						return name.equals("evaluate") ? rows : name.equals("getConnection") || name.equals("prepareTupleQuery") ? proxy : null;
					}
				});
		JSONAnnotationService service = new JSONAnnotationService();
		service.setRepository(repository);

		// The proxy never looks at the query text, so this checks the path through the service and
		// not the SPARQL.
		assertEquals(service.query("SELECT ?title WHERE { ?s ?p ?title }").next().getValue("title").stringValue(), "Graphs of people");
	}
}
