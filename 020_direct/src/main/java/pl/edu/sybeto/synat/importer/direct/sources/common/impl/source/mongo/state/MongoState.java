/*
 * Extends State with a slot for the native document being processed, which NextElementMongoFeeder
 * fills and CurrentElementMongoFeeder reads during one feed.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.mongo.state;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;

/**
 * State for processing data from iterators
 */
public interface MongoState extends State {

    public void setCurrentDocument(NativeDocument document);

    public NativeDocument getCurrentDocument();

}
