/*
 * Implementation with no annotations of its own; any auditing comes from its interface.
 */
package pl.edu.sybeto.synat.services.audit;

class ClassWithInterface implements InterfaceWithAnnotatedMethod {
    @Override
    public void annotatedMethod1() {}
    @Override
    public void annotatedMethod2() {}
    @Override
    public void method() {}
}
