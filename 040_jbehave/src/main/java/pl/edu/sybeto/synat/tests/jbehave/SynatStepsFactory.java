/*
 * Builds JBehave step instances from a Spring context. It adds the portal and console step types
 * to those the parent finds, and resolves those two types to named beans instead of the parent's
 * lookup.
 */
package pl.edu.sybeto.synat.tests.jbehave;

import java.util.List;

import org.jbehave.core.configuration.Configuration;
import org.jbehave.core.steps.spring.SpringStepsFactory;
import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.tests.jbehave.console.steps.ConsoleSteps;
import pl.edu.sybeto.synat.tests.jbehave.portal.steps.IPortalSteps;

class SynatStepsFactory extends SpringStepsFactory {
	
	ApplicationContext context;

	SynatStepsFactory(Configuration configuration, ApplicationContext context) {
		super(configuration, context);
		this.context = context;
	}
		
	@Override
	protected List<Class<?>> stepsTypes() {
		List<Class<?>> classes = super.stepsTypes();
		classes.add(IPortalSteps.class);
		classes.add(ConsoleSteps.class);
		return classes;
	}
	
	@Override
	public Object createInstanceOfType(Class<?> type) {
		// A type matches when its full class name ends with the step type's full name. Any other
		// type falls through to the parent's Spring lookup.
		if(type.getName().endsWith(IPortalSteps.class.getName())){
			return context.getBean("synatPortalStepsProxy");
		} else if(type.getName().endsWith(ConsoleSteps.class.getName())){
			return context.getBean("synatConsoleStepsProxy");
		}
		return super.createInstanceOfType(type);
	}
}
