package pl.edu.sybeto.synat.logic.services.user.profile.util;

import java.util.List;

import org.hibernate.QueryException;
import org.hibernate.dialect.function.CastFunction;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.type.Type;

/**
 * The SQL cast, but a cast to a number yields null for a text that is no number instead of failing
 * the whole query (profile property values of every kind share one text column).
 */
public class CastWithCheckFunction extends CastFunction {

    /**
     * Matches an optional minus, digits and an optional fraction. "-12.5" matches, while "1e3",
     * "+4" and " 7" do not and become null.
     */
    private static final String NUMBER_PATTERN = "'^-?[0-9]+(\\.[0-9]+)?$'";

    @Override
    public String render(Type columnType, List args, SessionFactoryImplementor factory) throws QueryException {
        String cast = super.render(columnType, args, factory);
        // The second argument names the target type. Without one, or for a non-numeric type, the
        // plain cast is used.
        String type = args.size() > 1 ? String.valueOf(args.get(1)).toLowerCase() : "";
        if (!isNumeric(type)) {
            return cast;
        }
        // A case without else gives null for non-numeric text, so a comparison on that row is not
        // true and the row is not matched.
        return "(case when " + args.get(0) + " ~ " + NUMBER_PATTERN + " then " + cast + " end)";
    }

    private boolean isNumeric(String type) {
        return type.equals("long") || type.equals("integer") || type.equals("int") || type.equals("short")
                || type.equals("big_integer") || type.equals("big_decimal") || type.equals("double") || type.equals("float");
    }
}
