/*
 * Callback that CasServerStarter invokes after its embedded server has started.
 */
package pl.edu.sybeto.synat.cas;

import java.sql.SQLException;

public interface CasServerListener {
    void casServerStarted() throws SQLException;
}
