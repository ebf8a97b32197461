/*
 * Checks on an in-memory HSQLDB database that SqlSchemaManager reports NOT_INITIALIZED before its
 * change sets run, VALID after initializeResources and NOT_INITIALIZED again after dropResources.
 * The two tables are linked by a foreign key, so the manager must keep the order its factory
 * gives.
 */
package pl.edu.sybeto.synat.services.common.sql.impl;

import static org.testng.Assert.assertEquals;

import java.util.Arrays;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ResourcesValidationResult.RESULT;
import pl.edu.sybeto.synat.services.common.sql.ChangeSet;

/**
 * The schema manager of the SQL services applies, checks and drops the change sets its factory gives, in order.
 */
public class SqlSchemaManagerJobTest {

	@Test
	public void appliesValidatesAndDropsTheGivenChangeSets() {
		JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource("jdbc:hsqldb:mem:schemamanager", "sa", ""));
		String exists = "SELECT COUNT(*) > 0 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ";
		// The arguments are a name, a query that answers whether the table exists, the create
		// statement and the drop statement.
		ChangeSet items = new ChangeSetImpl("items", exists + "'ITEM'", "CREATE TABLE ITEM (ID BIGINT PRIMARY KEY)", "DROP TABLE ITEM IF EXISTS");
		// TAG references ITEM, so TAG can only be created after ITEM and must be dropped before
		// it.
		ChangeSet tags = new ChangeSetImpl("tags", exists + "'TAG'",
				"CREATE TABLE TAG (ITEM_ID BIGINT REFERENCES ITEM(ID), NAME VARCHAR(20))", "DROP TABLE TAG IF EXISTS");
		// The factory gets the list as items then tags, and that is the order the manager applies.
		SqlSchemaManager manager = new SqlSchemaManager(jdbc, new ChangeSetFactoryImpl(Arrays.asList(items, tags)), "test-service");

		assertEquals(manager.validateResources().getResult(), RESULT.NOT_INITIALIZED);
		manager.initializeResources();
		assertEquals(manager.validateResources().getResult(), RESULT.VALID);
		// The drop then runs while a TAG row references ITEM row 1.
		jdbc.update("INSERT INTO ITEM VALUES (1)");
		jdbc.update("INSERT INTO TAG VALUES (1, 'a')");
		manager.dropResources();
		assertEquals(manager.validateResources().getResult(), RESULT.NOT_INITIALIZED);
	}
}
