/* Stand-in for the older version of the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta;

public interface YExportable {

	String getId();

	String getVersion();
}
