package pl.edu.sybeto.synat.services.process.clonning;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This class represents a cloner which acts on {@link Cloneable cloneable objects} and calls their
 * {@code clone()} method, provided that
 * <ul>
 * <li>the object is an instance of {@link Cloneable},</li>
 * <li>the clone method is accessible (namely {@link Modifier#isPublic(int) is public}).</li>
 * </ul>
 * Otherwise {@code null} is returned.
 * 
 * 
 */
public class CloneableCloner implements Cloner {

    /**
     * {@inheritDoc}
     */
    @Override
    public <E> E clone(E source) throws ClonerException {
        // Null and non-Cloneable sources give null rather than an exception, which lets
        // ComplexCloner try its next delegate.
        if (source != null) {
            if (source instanceof Cloneable) {
                try {
                    // getMethod sees only public methods, so a Cloneable class that keeps the
                    // protected Object.clone ends in NoSuchMethodException, reported as
                    // ClonerException.
                    Method cloneMethod = source.getClass().getMethod("clone", (Class<?>[]) null);
                    if (!Modifier.isPublic(cloneMethod.getModifiers())) {
                        return null;
                    }
                    // Unchecked cast; a clone of another type fails only where the caller uses the
                    // result.
                    return (E) cloneMethod.invoke(source, (Object[]) null);
                } catch (SecurityException e) {
                    throw new ClonerException("unable to clone source object of class " + source.getClass(), e);
                } catch (NoSuchMethodException e) {
                    throw new ClonerException("unable to clone source object of class " + source.getClass(), e);
                } catch (IllegalArgumentException e) {
                    throw new ClonerException("unable to clone source object of class " + source.getClass(), e);
                } catch (IllegalAccessException e) {
                    throw new ClonerException("unable to clone source object of class " + source.getClass(), e);
                } catch (InvocationTargetException e) {
                    // Wraps any exception thrown by clone itself, such as
                    // CloneNotSupportedException.
                    throw new ClonerException("unable to clone source object of class " + source.getClass(), e);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
