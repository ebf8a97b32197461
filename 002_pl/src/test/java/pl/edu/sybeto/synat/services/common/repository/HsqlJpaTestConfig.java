/*
 * Concrete test configurations subclass this base to get a data source, a Hibernate entity manager
 * factory and a JPA transaction manager over HSQLDB. Subclasses give the database URL and the
 * packages to scan for entities, and may add Hibernate properties.
 */
package pl.edu.sybeto.synat.services.common.repository;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Test helper: JPA over an in-memory HSQLDB database whose tables Hibernate creates from the
 * entities of the given packages.
 */
public abstract class HsqlJpaTestConfig {

	protected abstract String databaseUrl();

	protected abstract String[] entityPackages();

	/**
	 * Does nothing by default; it runs after the dialect and schema settings are put in, so a
	 * subclass can add to them or replace them.
	 */
	protected void addProperties(Properties properties) {
	}

	@Bean
	public DataSource dataSource() {
		// The HSQLDB account sa with an empty password.
		DriverManagerDataSource dataSource = new DriverManagerDataSource(databaseUrl(), "sa", "");
		dataSource.setDriverClassName("org.hsqldb.jdbc.JDBCDriver");
		return dataSource;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan(entityPackages());
		factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		Properties properties = new Properties();
		// The tables are created from the entities when the factory starts and dropped when it
		// closes.
		properties.setProperty("hibernate.hbm2ddl.auto", "create-drop");
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect");
		addProperties(properties);
		factory.setJpaProperties(properties);
		return factory;
	}

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}
}
