/*
 * Supplies the audit advice and pointcut for one target class and method. Each getAdvice call
 * builds a new before-advice that shares the audit service given to the constructor. getPointcut
 * hands the work to AuditControlFlowPointcutMaker, which returns null when the method has no
 * enabled @Audited settings.
 */
package pl.edu.sybeto.synat.logic.audit.impl.aop;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.aop.Pointcut;

import pl.edu.sybeto.synat.logic.services.audit.PortalAuditService;
import pl.edu.sybeto.synat.services.aop.AdviceFactory;

public class AuditAdviceFactoryImpl implements AdviceFactory {

	private PortalAuditService portalAuditService;
	
	public AuditAdviceFactoryImpl(PortalAuditService portalAuditService) {
		super();
		this.portalAuditService = portalAuditService;
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.logic.utils.aop.AdviceFactory#getAdvice()
	 */
	@Override
	public MethodBeforeAdvice getAdvice() {
		return new AuditMethodBeforeAdvice(portalAuditService);
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.logic.utils.aop.AdviceFactory#getPointcut(java.lang.Class, java.lang.reflect.Method)
	 */
	@Override
	public Pointcut getPointcut(Class<?> clazz, Method method) {
		// The maker takes the method first and the class second, which is the reverse of this
		// method's parameter order.
		return new AuditControlFlowPointcutMaker().getPointcut(method, clazz);
	}

}
