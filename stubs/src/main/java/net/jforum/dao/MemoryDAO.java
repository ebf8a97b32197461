// Stand-in for JForum 2, which no registry serves: the base of the DAOs. They keep their data in memory; the data source handed in at start
// is kept but not used. Forums, topics, posts and groups go in and out as copies.
package net.jforum.dao;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;

public class MemoryDAO {

	private DataSource dataSource;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	protected static <T> T copy(T source, T target) {
		if (source == null) {
			return null;
		}
		BeanUtils.copyProperties(source, target);
		return target;
	}
}
