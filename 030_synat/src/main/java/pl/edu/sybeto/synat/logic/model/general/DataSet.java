package pl.edu.sybeto.synat.logic.model.general;

public class DataSet extends BriefElementData {
	private String bwmetaXml;

	public String getBwmetaXml() {
		return bwmetaXml;
	}

	public void setBwmetaXml(String bwmetaXml) {
		this.bwmetaXml = bwmetaXml;
	}

	public DataSet() {
	}

	public DataSet(String id, String name, String description) {
		super(id, name, description);
	}
}
