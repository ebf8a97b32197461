// Stand-in for the maker's repository tools library, which can't be had here: adds to what a converter made of an element (the program hands in the plugins).
package pl.edu.sybeto.yadda.process.common.index.converters;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.process.model.EnrichedPayload;

public interface ConverterPlugin<T> {

	void process(EnrichedPayload<YElement> payload, T target);
}
