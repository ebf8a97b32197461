/*
 * After an advised method returns normally, a target that is portal steps is asked to assert there
 * is no FTL error. Any other target is ignored.
 */
package pl.edu.sybeto.synat.tests.jbehave.aop;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;

import pl.edu.sybeto.synat.tests.jbehave.portal.steps.IPortalSteps;

public class FreemarkerErrorAdvice implements AfterReturningAdvice {
		
	@Override
	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
		if(target instanceof IPortalSteps){
			((IPortalSteps) target).assertNoFtlError();
		}
	}
}
