package pl.edu.sybeto.synat.services.annotations.impl;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;

/**
 * Base of the annotation service tests: each test gets the Hibernate annotation service over a new, empty in-memory
 * database.
 */
public abstract class AnnotationServiceTestHelper {

	private static final String CONTEXT = "pl/edu/sybeto/synat/services/annotations/impl/annotation-service-context.xml";

	protected AnnotationService annotationService;

	private ClassPathXmlApplicationContext context;

	/**
	 * Each call builds a new context and so a new database; call it before each test and tearDown
	 * after.
	 */
	protected void basicSetUp() {
		context = new ClassPathXmlApplicationContext(CONTEXT);
		annotationService = context.getBean(AnnotationService.class);
	}

	/**
	 * Throws NullPointerException if basicSetUp was not called first.
	 */
	public void tearDown() throws Exception {
		context.close();
	}
}
