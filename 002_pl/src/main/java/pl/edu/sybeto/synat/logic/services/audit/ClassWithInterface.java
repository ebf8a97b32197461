package pl.edu.sybeto.synat.logic.services.audit;

/**
 * Testowa klasa z metodami anotowanymi anotacją Audited na interfejsie oraz metody bez annotacji.
 *
 */
// uruchamiane powinno zostać dla metod 1 i 2
class ClassWithInterface implements InterfaceWithAnnotatedMethod {

    /**
     * Nothing is annotated here; any auditing comes from annotations on the interface.
     */
    @Override
    public void annotatedMethod1() {
    }
    
    @Override
    public void annotatedMethod2() {
    }

    @Override
    public void method() {
    }
}
