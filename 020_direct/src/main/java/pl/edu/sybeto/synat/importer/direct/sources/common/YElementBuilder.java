package pl.edu.sybeto.synat.importer.direct.sources.common;

import java.util.List;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Bean responsible for transforming data stored within resource into YElements.
 *
 *
 * Within single data file/transfer unit multiple {@link YElement} can be present.
 *
 */
public interface YElementBuilder {

	/**
	 * Transforms datafile represented as {@link Resource} into collection of
	 * {@link YElement}
	 *
	 * @param resource
	 *            Source file
	 * @return List of entries present in resource
	 */
	List<YElement> build(Resource resource);

}
