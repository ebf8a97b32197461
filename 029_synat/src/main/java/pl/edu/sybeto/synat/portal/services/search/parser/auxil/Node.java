/*
 * Base of the query tree. Each node keeps an ordered list of children. getChildrensCopy returns
 * clones made by each child's clone method, while getChildrensOriginal hands out the live list, so
 * changing that list changes the tree.
 */
package pl.edu.sybeto.synat.portal.services.search.parser.auxil;

import java.util.LinkedList;
import java.util.List;

/**
 * Node
 */
public abstract class Node implements Cloneable {

	protected List<Node> childrens = new LinkedList<Node>();
	
	public void addChildren(Node n) {
		childrens.add(n);
	}

    @Override
    public abstract Object clone() throws CloneNotSupportedException ;
    
    public List<Node> getChildrensCopy() throws CloneNotSupportedException {
    	List<Node> l = new LinkedList<Node>();
    	for(Node n:childrens) {
    		l.add((Node) n.clone());
    	}
    	return l;
    }

    public List<Node> getChildrensOriginal() {
    	return childrens;
    }
    
    public abstract void trim(int status, int n);
}
