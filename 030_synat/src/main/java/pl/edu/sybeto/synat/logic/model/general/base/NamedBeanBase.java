/*
 * Adds a name to BeanBase; equality and ordering still use only the id.
 */
package pl.edu.sybeto.synat.logic.model.general.base;

public abstract class NamedBeanBase <T extends NamedBeanBase<T>> extends BeanBase<T> {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
