package pl.edu.sybeto.synat.services.common.sql.impl;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

/**
 * Simple interface realization. 
 * 
 * If you wish that you can put some lines to the function
 * {@code create} or follows:
 * {@code 
 *      public void arrayRelatedMethod(String[] array, Connection conn, PreparedStatement st) 
 *      throws SQLException {
 *          ResultSet rs = null;
 *          
 *          //process a multi-dimensionand Java array
 *          Array arr = conn.createArrayOf("int", ar);       
 *          st.setArray(1, arr);
 *          rs = st.executeQuery();
 *          
 *          if ( rs != null ) {
 *              while ( rs.next() ) { 
 *                  Array array = rs.getArray(1) ;
 *                  if ( array != null ) {
 *                      int dims[] = (int [][]ret)array.getArray() ;
 *                  }
 *              }
 *          }
 *          
 *          rs.close();
 *          rs = null;
 *      }
 * }
 *
 * @see org.postgresql.core.Field#getPGType()
 */
public class PostgresArray implements Array {
    private String rawString=null;
    
    /**
     * The constructor is package-private, so code outside this package must go through create.
     */
    PostgresArray(String rawString) throws SQLException {
        this.rawString = rawString;
    }
    
    /**
     * We can put some code controlling internal data types. In this function we don't do that operation.
     * 
     * @see org.postgresql.core.Field#getPGType()
     */
    public static Array create(String[] array) throws SQLException {
        // A null input gives an array whose toString returns null.
        if (null == array) return new PostgresArray(null);
        
        // ["a","b"] becomes {"a", "b"} and an empty array becomes {}. Elements are appended
        // without escaping, and a null element appears as the text null.
        StringBuffer result = new StringBuffer("{");
        if ( array.length > 0 ) {
            result.append("\"");
            result.append(array[0]);
            for ( int i = 1; i < array.length; i++ ) {
                result.append("\", \"");
                result.append(array[i]);
            }
            result.append("\"");
        }
        result.append("}");
        
        return new PostgresArray(result.toString());
    }
    
    @Override
    public void free() throws SQLException {
        // Nothing to release
    }

    @Override
    public Object getArray() throws SQLException {
        // Every getArray overload ends in the four-argument version, which throws. The data is
        // reachable only through toString.
        return getArray(1, 0, null);
    }

    @Override
    public Object getArray(Map<String, Class<?>> typeMap) throws SQLException {
        return getArray(1, 0, typeMap);    
    }

    @Override
    public Object getArray(long index, int count) throws SQLException {
        return getArray(index, count, null);
    }

    @Override
    public Object getArray(long index, int count, Map<String, Class<?>> typeMap)
            throws SQLException {
        throw new SQLException ("Array.getArray() not supported");
    }

    @Override
    public int getBaseType() throws SQLException {
        // The base type is always reported as VARCHAR / "text", whatever the elements hold.
        return Types.VARCHAR;
    }

    @Override
    public String getBaseTypeName() throws SQLException {
        return "text";
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        // Every getResultSet overload ends in the version that throws.
        return getResultSet(1, 0, null);
    }

    @Override
    public ResultSet getResultSet(Map<String, Class<?>> typeMap)
            throws SQLException {
        return getResultSet(1, 0, typeMap);
    }

    @Override
    public ResultSet getResultSet(long index, int count) throws SQLException {
        return getResultSet(index, count, null); 
    }

    @Override
    public ResultSet getResultSet(long index, int count,
            Map<String, Class<?>> typeMap) throws SQLException {
        throw new SQLException ("Array.getResultSet() not supported");
    }

    @Override
    public String toString() {
        // This returns the array literal built by create, or null.
        return rawString;
    }
    
}
