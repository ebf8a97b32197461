/*
 * Abstracts a list of long values and whether its storage was newly created.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import java.util.List;

public interface ListWrapper {

	public void add(long i);

	public void addAll(List<Long> number);

	public void remove(long i);

	public List<Long> getList();

	public boolean isFirstTimeCreated();

}
