/*
 * Adapts a filesystem path into a Spring FileSystemResource, so walked paths can be handed on as
 * resources.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.functions;

import com.google.common.base.Function;

import java.nio.file.Path;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class PathToResourceFunction implements Function<Path, Resource> {

    @Override
    public Resource apply(Path input) {
        return new FileSystemResource(input.toFile());
    }

}
