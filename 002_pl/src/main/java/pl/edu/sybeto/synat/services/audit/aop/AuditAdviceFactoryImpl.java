/*
 * Supplies audit advice and pointcuts for AnnotationBeanPostProcessor: each getAdvice call creates
 * a new AuditMethodBeforeAdvice that reports to the shared PortalAuditService, while getPointcut
 * delegates to AuditControlFlowPointcutMaker, which returns null unless an enabled @Audited covers
 * the method.
 */
package pl.edu.sybeto.synat.services.audit.aop;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.aop.Pointcut;

import pl.edu.sybeto.synat.api.services.audit.PortalAuditService;
import pl.edu.sybeto.synat.services.aop.AdviceFactory;

/**
 * Fabryka adviceow
 * 
 * <p>
 * Fabryka dla dekoratorow auditujacych zlecenia portalowe.
 * </p>
 * 
 * 
 */
public class AuditAdviceFactoryImpl implements AdviceFactory {

    private PortalAuditService portalAuditService;

    public AuditAdviceFactoryImpl(PortalAuditService portalAuditService) {
        this.portalAuditService = portalAuditService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.services.aop.AdviceFactory#getAdvice()
     */
    @Override
    public MethodBeforeAdvice getAdvice() {
        return new AuditMethodBeforeAdvice(portalAuditService);

    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.services.aop.AdviceFactory#getPointcut()
     */
    @Override
    public Pointcut getPointcut(Class<?> clazz, Method m) {
        // The maker takes the method first, then the class; a null result tells the post-processor
        // to add no advisor for this method.
        return new AuditControlFlowPointcutMaker().getPointcut(m, clazz);
    }

}
