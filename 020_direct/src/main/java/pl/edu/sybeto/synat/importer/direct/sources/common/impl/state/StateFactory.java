package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

/**
 * Factory for {@link State} objects.
 *
 */
public interface StateFactory<T extends State> {

    /**
     * Create an instance of a {@link State}.
     * 
     * @return new instance of a {@link State}
     */
    public T createState();

}
