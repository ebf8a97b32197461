/*
 * Base for query wrappers: holds a numeric token fixed at construction, plus a first index and a
 * count that stay zero until their setters are called.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers;

public abstract class AbstractWrapper implements Wrapper {
    private int first;
    private int count;
    private long token;

    public AbstractWrapper(long token) {
        this.token = token;
    }
    
    @Override
    public long getToken() {
        return token;    
    }
    
    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
