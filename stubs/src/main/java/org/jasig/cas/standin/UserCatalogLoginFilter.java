// Stand-in for the CAS server's login (the CAS server web app can't be had): before the CAS
// emulator grants a ticket-granting ticket (POST .../v1/tickets), checks the user's password in the
// user catalog table CAS_USER (USERNAME, PASSWORD, ROLES "serviceId#role, ...") and hands the
// emulator the user's service roles; a wrong password gets 400, as CAS answers.
package org.jasig.cas.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.filter.GenericFilterBean;

import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;
import pl.edu.sybeto.synat.integration.tests.services.security.CasEmulatorController;

public class UserCatalogLoginFilter extends GenericFilterBean {

	private DataSource dataSource;

	private CasEmulatorController emulator;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setEmulator(CasEmulatorController emulator) {
		this.emulator = emulator;
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		if (request.getRequestURI().endsWith("/v1/tickets")) {
			String username = request.getParameter("username");
			List<Map<String, Object>> rows = new JdbcTemplate(dataSource).queryForList(
					"SELECT PASSWORD, ROLES FROM CAS_USER WHERE USERNAME = ?", username);
			if (rows.isEmpty() || !rows.get(0).get("PASSWORD").equals(request.getParameter("password"))) {
				((HttpServletResponse) res).sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad credentials");
				return;
			}
			List<ServiceUserRole> roles = new ArrayList<ServiceUserRole>();
			for (String role : String.valueOf(rows.get(0).get("ROLES")).split(",")) {
				String[] parts = role.trim().split("#");
				roles.add(new ServiceUserRole(parts[1], parts[0]));
			}
			synchronized (emulator) {
				emulator.getServiceUserRoles().put(username, roles);
			}
		}
		chain.doFilter(req, res);
	}
}
