/*
 * Holds five Maven coordinates of a template artifact as plain mutable fields. The setters fill
 * them and the getters return them with no check or default, so any field may be null.
 */
package pl.edu.sybeto.synat.osgi.plugin;

/**
 * The coordinates of the artifact holding a template, as the plugin's configuration gives them.
 */
public class TemplateArtifact {

	private String groupId;

	private String artifactId;

	private String version;

	private String type;

	private String classifier;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClassifier() {
		return classifier;
	}

	public void setClassifier(String classifier) {
		this.classifier = classifier;
	}
}
