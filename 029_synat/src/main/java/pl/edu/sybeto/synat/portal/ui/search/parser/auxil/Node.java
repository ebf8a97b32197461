package pl.edu.sybeto.synat.portal.ui.search.parser.auxil;

import java.util.LinkedList;

/**
 * Tree node whose children are kept in insertion order; that order is the order of the query
 * terms.
 */
public abstract class Node {
	protected LinkedList<Node> childrens= new LinkedList<Node>();
	public void addChildren(Node children) {
		 childrens.add(children);
	}	
	/**
	 *  method must force clone on all childs
	 */
	abstract public Object clone();
	/**
	 * returns list of cloned childrens, chang on lists does NOT affect this node.
	 */
	public LinkedList<Node> getChildrensCopy() throws CloneNotSupportedException {
		LinkedList<Node> l = new LinkedList<Node>();
		for(Node n:childrens) {
			l.add((Node) n.clone());
		}
		return l;
	}
	/**
	 * Returns the live list: changes here change this node, unlike getChildrensCopy.
	 */
	public LinkedList<Node> getChildrensOriginal() {
		return childrens;
	}
    public abstract void trim(int start,int end);

}
