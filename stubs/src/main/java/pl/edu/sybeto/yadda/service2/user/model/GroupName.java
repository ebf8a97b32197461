// Stand-in for the maker's user catalog library, which can't be had here: the name of a group within its domain.
package pl.edu.sybeto.yadda.service2.user.model;

import java.util.Objects;

public class GroupName {

	private final String name;
	private final String domain;

	public GroupName(String name, String domain) {
		this.name = name;
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GroupName && Objects.equals(name, ((GroupName) o).name) && Objects.equals(domain, ((GroupName) o).domain);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, domain);
	}
}
