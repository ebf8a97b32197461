package pl.edu.sybeto.synat.portal.services.search.parser.auxil;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Node joining its children with a boolean predicate
 */
public class BooleanNode extends Node {

	/**
	 * Joining predicates a BooleanNode can carry; the enum names are also the operator strings the
	 * translator sends on.
	 */
	public static enum Predicate {
	    AND, OR
	}
	protected Predicate predicate = null;
	
	public Predicate getPredicate() {
		return predicate;
	}
	public void setPredicate(Predicate predicate) {
		this.predicate = predicate;
	}
	public BooleanNode(Predicate op) {
		this.predicate = op;
	}
	/**
	 * Deep copy: each child is cloned recursively, so editing the copy's subtree leaves this
	 * node's subtree untouched.
	 */
	public Object clone() throws CloneNotSupportedException {
		BooleanNode n = new BooleanNode(predicate);
		for(Node c: childrens) {
			n.addChildren((Node) c.clone());
		}
		return n;
	}
	
	/**
	 * Renders the predicate followed by the children in brackets, comma-separated, e.g. AND[x, y].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(predicate + "[");
		for (Iterator<Node> it = childrens.iterator(); it.hasNext();) {
			Node n = it.next();
			sb.append(n.toString());
			if (it.hasNext()) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * status is this node's depth and n the depth at which BooleanNode children are dropped; term
	 * children are never removed here.
	 */
	public void trim(int status, int n) {
		if (status == n) { // usuwamy bezposrednich potomkow (open and close)
			// gdy usuwamy dzieci to zakladamy ze nie maju wnukow wiec nie musimy rekurencyjnie wykonywac, wystarczy usunac wszystkich ktorzy sa boolean
			for (Iterator<Node> it = childrens.iterator(); it.hasNext();) {
				Node n1 = it.next();
				if (n1 instanceof BooleanNode) it.remove();
			}
		} else {
			// status <> n (czyli mamy leci do dzieci rekurencyjnie
			for (Iterator<Node> it = childrens.iterator(); it.hasNext();) {	// leci na dzieci
				Node n1 = it.next();
				if (n1 instanceof BooleanNode) n1.trim(status+1, n);
			}
			// zwinac drzewo zeby na jednego rodzica nie przypadalo 1 dziecko ale dziecko drzewka
			for (ListIterator<Node> it = childrens.listIterator(); it.hasNext();) {	// leci na dzieci
				Node n1 = it.next();
				if (n1 instanceof BooleanNode && n1.childrens.size() == 1) {
					it.remove();
					it.add(n1.childrens.remove(0));
				}
			}			
		}
	}
}
