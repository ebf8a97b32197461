/*
 * Writes audio taken from an input file to a target path.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion;

public interface AudioExtractor {
    
    public void extractAudio(String inputFilePath, String toFilePath);

}
