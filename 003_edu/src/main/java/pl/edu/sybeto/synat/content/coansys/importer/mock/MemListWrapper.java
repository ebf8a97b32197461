/*
 * Keeps the list in memory only. It always reports first-time creation, and every new instance
 * starts empty.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import java.util.ArrayList;
import java.util.List;

public class MemListWrapper implements ListWrapper {
	
	private List<Long> list;
	
	public MemListWrapper(){
		list = new ArrayList<Long>();
	}
	
	@Override
	public void add(long i) {
		list.add(i);
	}

	@Override
	public void addAll(List<Long> number) {
		list.addAll(number);
	}

	@Override
	public void remove(long i) {
		// Long.valueOf makes this remove by value, not by index; only the first equal element
		// goes.
		list.remove(Long.valueOf(i));
	}

	@Override
	public List<Long> getList() {
		return list;
	}

	@Override
	public boolean isFirstTimeCreated() {
		return true;
	}
}
