/* Stand-in for the bwmeta Y-model library (repository edition) of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.yadda.bwmeta.model;

public interface YExportable {

	String getId();

	String getVersion();
}
