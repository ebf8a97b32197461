// Stand-in for JForum 2, which no registry serves: the base of the DAOs. They keep their data in memory; the data source handed in at start
// is kept but not used.
package net.jforum.dao;

import javax.sql.DataSource;

public class MemoryDAO {

	private DataSource dataSource;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
}
