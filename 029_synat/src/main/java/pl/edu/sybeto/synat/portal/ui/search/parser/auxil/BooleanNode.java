/*
 * Represents an AND or OR node of a parsed query tree. clone copies the whole subtree by cloning
 * each child, toString prints the predicate followed by the children in brackets separated by
 * commas, and trim flattens nesting level by level.
 */
package pl.edu.sybeto.synat.portal.ui.search.parser.auxil;

import java.util.Iterator;
import java.util.ListIterator;

public class BooleanNode  extends Node {
	
	
	public enum Predicate {AND,OR};
	
	protected Predicate predicate= null;
	
	public Predicate getPredicate() {
		return predicate;
	}

	public void setPredicate(Predicate predicate) {
		this.predicate = predicate;
	}
	/**
	 * creates node with attached predicate, one or more child must be added using addChildren()
	 * @param predicate andOr predicate for node
	 */
	public BooleanNode(Predicate predicate) {   
		this.predicate = predicate;
	}
	@Override
	public Object clone() {
		BooleanNode n = new BooleanNode(predicate);
		for(Node c: childrens) {
			n.addChildren((Node) c.clone());
		}
		return n;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(predicate+"[");
		Iterator it = childrens.iterator();
		while(it.hasNext()) {
			sb.append(it.next().toString());
			if(it.hasNext()) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	@Override
	public void trim(int start, int end) {
		if(start==end) {
			Iterator it = childrens.iterator();
			while(it.hasNext()) if(it.next() instanceof BooleanNode) it.remove();
		}
		else {
			Iterator it = childrens.iterator();
			while(it.hasNext()) {
				Node n = (Node) it.next();
				if(n instanceof BooleanNode) n.trim(start+1,end);
			}
			ListIterator it2 = childrens.listIterator();
			while(it2.hasNext()) {
				Node n= (Node) it2.next();
				if(n instanceof BooleanNode && n.childrens.size()==1) {
					it2.remove();
					it2.add(n.childrens.remove(0));
				}		
			}
		}
	}
}
