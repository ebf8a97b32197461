package pl.edu.sybeto.synat.application.model.bwmeta;

public interface YExportable {

	String getId();

	String getVersion();
}
