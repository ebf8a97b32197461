package pl.edu.sybeto.synat.services.process.cloning.mutability;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;

/**
 * Minimal immutability heuristics implementation. So far, following data types are identifed as immutable
 * <ul>
 * <li>{@code null}</li>
 * <li>java.lang.String, java.lang.Character, java.lang.Boolean, wrapped number types and enums</li>
 * <li>numerical data types (java.math.BigInteger, java.math.BigDecimal and java.math.MathContext)</li>
 * <li>network related data types (java.net.InetAddress, java.net.Inet4Address and java.net.Inet6Address)</li>
 * <li>other data types (java.io.File, java.net.URI and java.net.URL)</li>
 * </ul>
 * 
 * 
 */
public class BasicJavaClassesImmutabilityInspector implements ImmutabilityInspector {

    @Override
    public boolean isImmutable(Object obj) {
        if (obj != null) {
            // instanceof also accepts enum constants with their own bodies, whose class is an
            // anonymous subclass of the enum.
            if (obj instanceof String || obj instanceof Character || obj instanceof Boolean || obj instanceof Byte
                    || obj instanceof Short || obj instanceof Integer || obj instanceof Long || obj instanceof Float
                    || obj instanceof Double || obj instanceof Enum<?>) {
                return true;
            }
            // Exact class match, so a subclass of BigDecimal or File counts as mutable. Numeric
            // types not listed, such as AtomicInteger, also give false.
            Class<?> klass = obj.getClass();
            return klass == BigInteger.class ||
                    klass == BigDecimal.class ||
                    klass == MathContext.class ||
                    klass == InetAddress.class ||
                    klass == Inet4Address.class ||
                    klass == Inet6Address.class ||
                    klass == File.class ||
                    klass == URI.class ||
                    klass == URL.class;
        } else {
            return true;
        }
    }

}
