/*
 * Runs classpath SQL scripts against a data source once the CAS server has started.
 * casServerStarted opens one connection, executes the scripts in list order through Spring's
 * ScriptUtils, and then closes the connection. If a script fails, the remaining scripts are
 * skipped and CasServerStarter.start stops the server.
 */
package pl.edu.sybeto.synat.cas;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public class UpdateUserCatalogListener implements CasServerListener {

    private DataSource dataSource;

    private List<String> sqlScriptPaths;

    @Override
    public void casServerStarted() throws SQLException {
        // Both dataSource and sqlScriptPaths must be set before the server starts.
        try (Connection connection = dataSource.getConnection()) {
            for (String sqlSciptPath : sqlScriptPaths) {
                ScriptUtils.executeSqlScript(connection, new ClassPathResource(sqlSciptPath));
            }
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public List<String> getSqlScriptPaths() {
        return sqlScriptPaths;
    }

    public void setSqlScriptPaths(List<String> sqlScriptPaths) {
        this.sqlScriptPaths = sqlScriptPaths;
    }
}
