package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors;

import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;

/**
 * Visitor that accepts every directory and file it is shown.
 */
public class AcceptAllVisitor extends SimpleFileVisitor<Path> {

}
