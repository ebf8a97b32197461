/*
 * Declares a one-method contract that turns one SQLEntity into a T.
 */
package pl.edu.sybeto.synat.importer.cejsh.converter;

import pl.edu.sybeto.synat.importer.core.datasource.jdbc.model.SQLEntity;

public interface SQLEntityParser<T> {
    public T parseSqlEntity(SQLEntity entity);
}
