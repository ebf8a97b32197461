package pl.edu.sybeto.synat.importer.direct.sources.wiley;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

/**
 * Comparator of the wiley files (to maintain specified order)
 * 
 */
public class WileyComparator implements Comparator<Path> {

    private final WileyFilenameComparator comparator = new WileyFilenameComparator();

    /**
     * First compares file type. Directories go first, then the file names are compared.
     * 
     * @see {@link WileyFilenameComparator#compare(String, String)}
     */
    @Override
    public int compare(Path o1, Path o2) {
        boolean o1Directory = Files.isDirectory(o1);
        boolean o2Directory = Files.isDirectory(o2);
        if (o1Directory && !o2Directory) {
            // Directories sort before files; the comparator returns extreme values instead of -1
            // or 1.
            return Integer.MIN_VALUE;
        }

        if (o2Directory && !o1Directory) {
            return Integer.MAX_VALUE;
        }

        if (o2Directory && o1Directory) {
            // Two directories are ordered by their plain file names.
            return o1.getFileName().compareTo(o2.getFileName());
        }

        String fileName1 = o1.getFileName().toString();
        String fileName2 = o2.getFileName().toString();

        // Two files are ordered by the Wiley filename rules.
        return comparator.compare(fileName1, fileName2);
    }
}
