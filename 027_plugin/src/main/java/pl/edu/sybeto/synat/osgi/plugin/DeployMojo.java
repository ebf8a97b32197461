package pl.edu.sybeto.synat.osgi.plugin;

import java.io.File;
import java.util.Map;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.deployer.ArtifactDeployer;
import org.apache.maven.artifact.deployer.ArtifactDeploymentException;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.repository.ArtifactRepositoryFactory;
import org.apache.maven.artifact.repository.layout.ArtifactRepositoryLayout;
import org.apache.maven.plugin.MojoExecutionException;
import org.codehaus.plexus.util.StringUtils;

/**
 * Mojo that deploy osgi bundles as plugin voor SYNAT server. 
 * 
 * @goal          deploy
 * @phase         package
 * @description   Create an OSGi Bundle from a Maven Artifact. 
 * @requiresDependencyResolution runtime
 * 
 */
public class DeployMojo extends InstallMojo {

	/**
	 * @component
	 */
	ArtifactRepositoryFactory repositoryFactory;
	
	/**
	 * @parameter
	 */
	private String repositoryId;

	/**
	 * @parameter
	 */
	private String repositoryLayout;
	
	
	/**
     * @parameter
     */
    private String url;

	
	/**
     * Map that contains the layouts.
     * 
     * @component role="org.apache.maven.artifact.repository.layout.ArtifactRepositoryLayout"
     */
    private Map repositoryLayouts;

	/**
	 * Artifact repository to deploy the files to.
	 */
	protected ArtifactRepository deploymentRepository;

	/**
	 * @component
	 */
	protected ArtifactDeployer artifactDeployer;

	
	
	
	/**
	 * Executes mojo. 
	 * @throws MojoExecutionException if some other exception is thrown during bundle creation.
	 */
	public void execute() throws MojoExecutionException {
		
		// The layout name must match a key of the injected layout map; an unset or unknown name
		// fails here before any repository is built.
		ArtifactRepositoryLayout layout =
            (ArtifactRepositoryLayout) repositoryLayouts.get( repositoryLayout );
        if ( layout == null )
        {
            throw new MojoExecutionException( "Invalid repository layout: " + repositoryLayout );
        }
        
        // The repository is built once per run and kept in a field because installFile, called
        // from the inherited loop, deploys to it.
        deploymentRepository = repositoryFactory.createDeploymentArtifactRepository( repositoryId, url, layout, true );
        
        String protocol = deploymentRepository.getProtocol();
        // A url without a scheme yields no protocol, so the run stops before any bundle is copied
        // or rewritten.
        if ( StringUtils.isEmpty( protocol ) )
        {
            throw new MojoExecutionException( "No transfer protocol found." );
        }
		// The inherited run finds manifests, rewrites bundles and calls installFile, which this
		// class overrides to deploy instead of installing locally.
		super.execute();
		
		
	}
    
    /**
	 * Installs a file into repository
	 * @param origArtifact Artifact a bundle is created from.
	 */
    public void installFile(Artifact origArtifact, File bundleFile) {
        Artifact bundleArtifact = artifactFactory.createArtifactWithClassifier(origArtifact.getGroupId(), origArtifact.getArtifactId(), origArtifact.getBaseVersion(), "jar", classifier);
        try {
            // The local repository is passed as well as the target; a failure is rethrown
            // unchecked, ending the run at the first bundle that fails.
            artifactDeployer.deploy(bundleFile, bundleArtifact, deploymentRepository, localRepository);
        } catch(ArtifactDeploymentException ade) {
            throw new RuntimeException(ade);
        }
    }

    
}
