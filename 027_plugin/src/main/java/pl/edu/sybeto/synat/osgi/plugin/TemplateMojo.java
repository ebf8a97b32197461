/*
 * Builds one text template from three sources: an optional generic template artifact, a module
 * template file, and the MANIFEST.MF of each selected dependency's classifier jar. execute selects
 * the project artifacts that match includedArtifacts and opens a manifest stream for each of them,
 * passing all the streams to TemplateMerge before writing the result to templateOutputFile.
 * Artifact files come from the local repository when present and are resolved remotely otherwise,
 * and any missing file aborts the goal.
 */
package pl.edu.sybeto.synat.osgi.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.factory.ArtifactFactory;
import org.apache.maven.artifact.installer.ArtifactInstaller;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

import pl.edu.sybeto.synat.osgi.plugin.utils.ArtifactPatternUtils;
import pl.edu.sybeto.synat.osgi.plugin.utils.TemplateMerge;

/**
 * Maven plugin for building templates from existing 
 * libraries and template components.
 * 
 * @goal template
 * @phase package
 * @requiresDependencyResolution compile
 */
public class TemplateMojo extends AbstractMojo {

    /**
     * The Maven Project Object
     * 
     * @parameter default-value="${project}"
     * @required
     * @readonly
     */
    private MavenProject project;
    
    /**
     * @parameter expression="${localRepository}"
     * @required
     * @readonly
     */
    private ArtifactRepository localRepository;

    /**
     * @parameter default-value="${project.remoteArtifactRepositories}"
     * @readonly
     * @required
     */
    protected List<ArtifactRepository> remoteRepositories;
    

    /**
     * @component
     */
    private ArtifactResolver artifactResolver;
    
    /**
     * @component
     */
    private ArtifactFactory artifactFactory;
    
    /**
     * @component
     */
    protected ArtifactInstaller artifactInstaller;
    
    
    
    /**
     * @parameter
     * @required
     */
    private File moduleTemplateFile;
    
    
    /**
     * @parameter
     */
    private TemplateArtifact genericTemplateArtifact;
    
    /**
     * @parameter
     * @required
     */
    private String templateOutputFile;
  
    
    /**
     * @parameter default-value="osgi"
     * @required
     */
    private String classifier;
    
    /**
     * 
     * @parameter 
     */
    private String includedArtifacts;
    
    /**
     * Filled by initIncludedArtifacts; while it is empty no artifact matches, so only the two
     * templates are merged.
     */
    private final Set<String> includedArtifactSet = new HashSet<String>();
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.maven.plugin.Mojo#execute()
	 */
	@Override
	public void execute() throws MojoExecutionException {

		this.initIncludedArtifacts();
		
		Set<Artifact> dependencies = project.getArtifacts();
		
		// Only artifacts that match an included pattern contribute manifests; because they are
		// held in a HashSet, the order of the streams follows set iteration rather than
		// declaration order.
		Set<Artifact> artifactsToMerge = getIncludedArtifatcSet(dependencies);
		
		InputStream[] artifactsManifests = new InputStream[artifactsToMerge.size()];
		
		int index = 0;
		for (Artifact artifact : artifactsToMerge) {
			
			InputStream in = getArtifactManifest(artifact);
			
			artifactsManifests[index++] = in;
			
			
		}
		
		// Either template may be null: the generic one when it is not configured, and the module
		// one when its file does not exist.
		InputStream genericTemplate = getGenericTempalte(genericTemplateArtifact);
		InputStream moduleTemplate = getTempalte(moduleTemplateFile);
		
		String mergedTemplate = TemplateMerge.getMergedTemplate(genericTemplate, moduleTemplate, artifactsManifests);
		
		writeTemplate(mergedTemplate);
		

	}
	
	protected void initIncludedArtifacts() {
		includedArtifactSet.addAll(ArtifactPatternUtils.getArtifatcPatternSet(this.includedArtifacts));
	}
	
	protected boolean isIncludedArtifact(Artifact artifact) {
		return ArtifactPatternUtils.containsArtifact(includedArtifactSet, artifact);
	}
	
	protected Set<Artifact> getIncludedArtifatcSet(Set<Artifact> artifacts ) {
		
		Set<Artifact> result = new HashSet<Artifact>();
		
		for (Artifact artifact : artifacts) {
			if (isIncludedArtifact(artifact)){
				result.add(artifact);
			}
		}
		
		return result;
	}

	/**
	 * Reads the manifest of the sibling jar that has the same coordinates and base version but
	 * carries the configured classifier ("osgi" by default). A missing jar or manifest entry
	 * raises an unchecked exception.
	 */
	protected InputStream  getArtifactManifest (final Artifact artifact) {
		
		Artifact osgiArtifact = artifactFactory.createArtifactWithClassifier(
				artifact.getGroupId(), 
				artifact.getArtifactId(), 
				artifact.getBaseVersion(), "jar", classifier);
		
		File file = getArtifactFile(osgiArtifact);
		try {
			ZipFile zipFile = new ZipFile(file);
			return zipFile.getInputStream(zipFile.getEntry("META-INF/MANIFEST.MF"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Prefers the local repository path and resolves remotely only when that path is absent. It
	 * throws when resolution fails or no existing file results, so callers never receive null.
	 */
	protected File getArtifactFile(final Artifact artifact ){
		
		File localFile = new File(this.localRepository.pathOf(artifact));
    	File file = null;
    	if (localFile.exists()) {
    		file = localFile;
    	} else {
    		try {
				this.artifactResolver.resolve( artifact, this.remoteRepositories, this.localRepository );
			} catch (Exception e) {
				throw new RuntimeException(String.format("Problem with resolving artifact '%s'.", artifact), e);
			}
    		file = artifact.getFile();
    	}
    	if (file == null || !file.exists()) {
    		throw new RuntimeException(String.format("File not found for '%s'.", artifact));
    	}
    	return file;
    	
	}

	/**
	 * Opens the raw file of the configured artifact using its own type and classifier, or returns
	 * null when no generic template is configured.
	 */
	protected InputStream getGenericTempalte(final TemplateArtifact templateArtifact) {
	
		if (templateArtifact == null) {
			return null;
		}
		
		
		Artifact artifact = artifactFactory.createArtifactWithClassifier(
				templateArtifact.getGroupId(), 
				templateArtifact.getArtifactId(), 
				templateArtifact.getVersion(),
				templateArtifact.getType(), 
				templateArtifact.getClassifier());
		
		File file = getArtifactFile(artifact);
    	
    	try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A missing file is treated as no module template and returns null, not an error.
	 */
	protected InputStream getTempalte(final File templateFile) {
	    
		if (templateFile == null || !templateFile.exists()) {
			return null;
		}
		
		
		try {
			return new FileInputStream(templateFile);
		} catch (IOException e) {
			throw new RuntimeException(String.format("Error during saving template file '%s'", templateFile.getAbsolutePath()), e);
		}
	}
	
	/**
	 * Uses the commons-io overload without a charset, so the platform default encoding applies;
	 * missing parent directories are created.
	 */
	protected void writeTemplate(final String template) {
		try {
			File file = new File(templateOutputFile);
			FileUtils.writeStringToFile(file, template);
		} catch (IOException e) {
			throw new RuntimeException(String.format("Error during saving template file '%s'", templateOutputFile), e);
		}
	}
	

}
