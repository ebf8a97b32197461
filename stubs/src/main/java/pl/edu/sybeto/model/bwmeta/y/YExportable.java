/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

public interface YExportable extends java.io.Serializable {

	String getId();

	String getVersion();
}
