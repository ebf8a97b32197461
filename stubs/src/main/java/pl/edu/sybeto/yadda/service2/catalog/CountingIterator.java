// Stand-in for the maker's repository services library, which can't be had here: an iterator that also tells how many items it has in all.
package pl.edu.sybeto.yadda.service2.catalog;

import java.util.Iterator;

public interface CountingIterator<T> extends Iterator<T> {

	int count();
}
