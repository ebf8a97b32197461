package pl.edu.sybeto.synat.osgi.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipException;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactNotFoundException;
import org.apache.maven.artifact.resolver.ArtifactResolutionException;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.MavenProjectHelper;
import org.apache.maven.shared.osgi.DefaultMaven2OsgiConverter;

import pl.edu.sybeto.synat.osgi.plugin.utils.ArtifactPatternUtils;

/**
 * Goal which creates atom feature as SynatIntegrator

 * @goal           features
 * @description    Create an atom feature of all included artifacts
 * @requiresDependencyResolution runtime
 */
public class FeaturesMojo extends AbstractMojo {
	
	/**
	 * Prefix of bundle URI
	 */
	private static final String MVN_URI_PREFIX = "mvn";

	/**
	 * @component
	 */
	protected MavenProjectHelper projectHelper;
	
	/**
	 * Artifact's projects.
	 * 
	 * @parameter default-value="${project}"
	 */
	protected MavenProject project;
	
	/**
     * @parameter default-value="${localRepository}
     */
    private ArtifactRepository localRepository;
	
	/**
     * Used to look up Artifacts in the remote repository.
     * @parameter default-value="${project.remoteArtifactRepositories}"
     * @required
     */
    protected List<ArtifactRepository> remoteRepositories;
    
    /**
     * The component used for resolving additional artifacts required.
     * @component
     */
    protected ArtifactResolver artifactResolver;
	
	/**
	 * OSGi bundle classifier.
	 * 
	 * @parameter
	 */
	private String classifier;
	
	 /** 
	 * Artifacts to exclude.
	 * 
	 * @parameter
	 * */
	private String excludedArtifacts;

/**
	 * 
	 * @parameter default-value="${project.build.directory}/features.xml"
	 */
	private File outputFile;
	
	/**
	 * @parameter default-value="xml"
	 */
	private String attachmentArtifactType = "xml";
	
	/**
	 * @parameter default-value="features"
	 */
	private String attachmentArtifactClassifier = "features";

	/**
	 * A set, so each dependency appears once; its iteration order is not fixed, so bundle lines
	 * may come out in any order.
	 */
	private Set<Artifact> featureArtifacts = new HashSet<Artifact>();

	/**
	 * Filled from the excludedArtifacts parameter before filtering, since filterBundles checks
	 * against it.
	 */
	private Set<String> excludedArtifactSet = new HashSet<String>();

	
	/**
	 * @see org.apache.maven.plugin.AbstractMojo#execute()
	 */
	public void execute() throws MojoExecutionException, MojoFailureException {
		
		// Declared outside the try so the finally block can close it even when writing fails
		// partway.
		PrintStream out = null;
		
		try {

			initExcludedArtifacts();
			
			filterBundles();

			// The default output path sits in the build directory, which may not exist yet in a
			// clean build.
			File parent = outputFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();				
			}
			
			out = new PrintStream(new FileOutputStream(outputFile));
			
			writeFeature(out);
			
			// The file is attached with the configured type and classifier, defaulting to xml and
			// features.
			projectHelper.attachArtifact(project, attachmentArtifactType, attachmentArtifactClassifier, outputFile);
			
		} catch (Exception e) {
			getLog().error(e);
			// Any failure, including resolution and I/O errors, is reported as a single execution
			// error.
			throw new MojoExecutionException("Unable to create features.xml file: " + e, e );
		} finally {
			if (out != null) {
				out.close();
			}
		}
		
	}

	@SuppressWarnings("unchecked")
	protected void filterBundles() 
			throws ArtifactResolutionException, ArtifactNotFoundException, ZipException, IOException {
		
		for (Artifact dependency: (Set<Artifact>)project.getArtifacts()) {
			// Provided-scope dependencies are expected from the runtime, so they are left out of
			// the feature along with excluded ones.
			if (!isExcludedArtifact(dependency) && !dependency.getScope().equals(Artifact.SCOPE_PROVIDED)){
				featureArtifacts.add(dependency);
			}
		}
	}
	
	protected void writeFeature(PrintStream out) 
			throws ArtifactResolutionException, ArtifactNotFoundException, ZipException, IOException {
		
		getLog().info("Generating feature: " + outputFile.getAbsolutePath());
		
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<features>");

		DefaultMaven2OsgiConverter converter = new DefaultMaven2OsgiConverter(); 
		// The project version is converted to OSGi form, so the feature version can differ from
		// the Maven one.
		String featureVersion = converter.getVersion(project.getVersion());
		out.println(String.format("  <feature name=\"%s\" version=\"%s\">", 
				project.getArtifactId(), featureVersion ));
		
		for (Artifact artifact: featureArtifacts) {
			write(out, artifact);
		}
		
		// The project's own artifact is always listed last, after its dependencies, and is never
		// filtered.
		write(out, project.getArtifact());
		
		out.println("  </feature>");
		out.println("</features>");
		
		getLog().info("...done!");
	}
	
	protected String getString(Artifact artifact){
		// Uses the base version, so a snapshot is referred to by its SNAPSHOT version, not a
		// timestamped one.
		return String.format("%s/%s/%s", artifact.getGroupId(), artifact.getArtifactId(), artifact.getBaseVersion());
	}
	
	/**
	 * Writes a bundle entry for the given artifact
	 * @param out stream the entry is written to
	 * @param artifact Artifact the bundle entry refers to
	 */
	public void write(PrintStream out, Artifact artifact) {
		        
        // Each entry is an mvn URI of the form mvn:group/artifact/version//classifier, with the
        // type slot left empty; if classifier is unset, the entry ends at the version.
        if (classifier == null) {
        	out.println(String.format("    <bundle>%s:%s</bundle>", MVN_URI_PREFIX, getString(artifact)));
        } else {
        	out.println(String.format("    <bundle>%s:%s//%s</bundle>", MVN_URI_PREFIX, getString(artifact), classifier));
        }
        
	}
	
	/**
	 * Check whether we should ignore this artifact (or not).
	 * @param artifact Artifact to consider
	 * @return boolean which indicates whether we should ignore this artifact.
	 */
	protected boolean isExcludedArtifact(Artifact artifact) {
		return ArtifactPatternUtils.containsArtifact(excludedArtifactSet, artifact);
	}
	
	/**
	 * Initialize set with excluded artifact patterns
	 */
	protected void initExcludedArtifacts(){
		//extract exclude artifacts
		excludedArtifactSet.addAll(ArtifactPatternUtils.getArtifatcPatternSet(excludedArtifacts));
		
	}
}
