/*
 * Generates OSGi manifests for every resolved project artifact by walking each artifact's
 * dependency tree depth first. For each artifact, prepareManifest builds a project from the
 * repository POM and picks a manifest through getManifest. It then recurses into the dependencies
 * to collect the packages they export, and uses those exports to fill versions and optional
 * resolution into the Import-Package header before the manifest is written and cached. Export
 * information flows back up the recursion as a map from package to ExportInfo, and
 * artifactToManifestMap lets branches share manifests that were already processed.
 * processPluginParameters must run before any pattern check.
 */
package pl.edu.sybeto.synat.osgi.plugin;

import aQute.lib.osgi.Analyzer;
import aQute.lib.osgi.Jar;
import aQute.lib.osgi.Processor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.felix.bundleplugin.ManifestPlugin;
import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.ArtifactUtils;
import org.apache.maven.artifact.factory.ArtifactFactory;
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.apache.maven.artifact.versioning.InvalidVersionSpecificationException;
import org.apache.maven.artifact.versioning.VersionRange;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.MavenProjectBuilder;
import org.apache.maven.project.ProjectBuildingException;

import pl.edu.sybeto.synat.osgi.plugin.utils.ArtifactPatternUtils;

/**
 * Plugin created manifests for all project artifacts. 
 * For each artifact ManifestPlugin is used to create manifest. 
 * If artifact is OSGi bundle if Import-Package headers are update and 
 * contraints: minor and major are updated with export info coming from 
 * project dependencies. 
 * If artifact contains MANIFEST.MF file witch Export-Package header
 * it is used to update Import-Package headers of artifacts required to 
 * them.
 *
 * @goal          manifest
 * @requiresDependencyResolution runtime
 */
public class ManifestMojo extends ManifestPlugin {


	/**
	 * @parameter default-value="${project}"
	 * @required
	 * @readonly
	 */
    private MavenProject project;
    
    /**
     * @parameter default-value="${localRepository}"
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
     * Used for switching bundle artifacts to the jar handler.
     * @component
     */
    private ArtifactHandlerManager artifactHandlerManager;
    
    /**
     * Used for creating dependency artifacts.
     * @component
     */
    private ArtifactFactory artifactFactory;
	
    /**
     * Used to resolve the artifacts.
     * @component
     */
    private ArtifactResolver artifactResolver;
	
    /**
     * Creates a new Maven project instance from a POM file.
     *
     * @component
     */
    private MavenProjectBuilder mavenProjectBuilder;
    
    /**
     * Comma separated list of artifact pattern for which MANIFEST.MF file
     * should not be rebuilt.
     * 
     * @parameter default-value="org.vancem:osgiverify,org.apache.velocity:velocity,org.codehaus.plexus:plexus-utils:,postgresql:postgresql:"
     */
    private String exceptionAtrifacts;
    
    /**
     * Comma separated list of artifact pattern which will be excluded from
     * MANIFEST generation.
     * This artifact will be excluded also from dependency of other artifacts, therefore
     * artifacts shouldn't have dependeny od this ariacts in generated MANIFEST.MF file.
     * 
     * @parameter
     */
    private String excludedArtifacts;
    
    /**
     * Output for generated manifest files. 
     * 
     * @parameter default-value="${project.build.directory}/manifests"
     * @required
     */
    protected File manifestsOutputDirectory;
    
    /**
     * Directory with existing manifest files used instead of generated ones. 
     * 
     * @parameter default-value="${project.basedir}/src/meta-inf/existing-manifests"
     * @required
     */
    protected File existingManifestsDirectory;
	  
    
    /**
     * Pattern sets parsed from the comma separated parameters; they stay empty until
     * processPluginParameters runs, and until then the exclusion and exception checks match
     * nothing.
     */
    private Set<String> exceptionAtrifactSet = new HashSet<String>();
    private Set<String> excludedArtifactSet = new HashSet<String>();
    
    /**
     * Manifests of non-optional artifacts already handled by prepareManifest; getManifest returns
     * a cached entry with both flags false, so its Import-Package header is not rewritten a second
     * time.
     */
    private Map<Artifact, Manifest> artifactToManifestMap = new HashMap<Artifact, Manifest>();
    
    /**
     * The project's own resolved artifacts. Only these get a MANIFEST.MF written; deeper
     * dependencies are processed only for the exports they report upward.
     */
    private Set<Artifact> projectArtifacts = new HashSet<Artifact>();
    
	/* (non-Javadoc)
	 * @see org.apache.maven.plugin.Mojo#execute()
	 */
	@Override
	public void execute() throws MojoExecutionException {
		
		// Must come first, because prepareManifest consults the excluded and exception sets on
		// every artifact.
		processPluginParameters();
    	
		
		// Points the inherited ManifestPlugin build and output locations at
		// manifestsOutputDirectory, the same root that writeManifest uses for its per-artifact
		// files.
		setBuildDirectory(manifestsOutputDirectory.getAbsolutePath());
		setOutputDirectory(manifestsOutputDirectory);
		
		Set<Artifact> artifacts = project.getArtifacts();
		for(Artifact artifact : artifacts) {
			projectArtifacts.add(artifact);
		}
		
		project.getDependencyArtifacts();
		
		
		// Each project artifact starts its own recursion, and the export map returned at this top
		// level is discarded.
		for(Artifact dependencyArtifact : artifacts) {
			
			prepareManifest(dependencyArtifact);
		} 
		
	}

	protected void processPluginParameters() {
		exceptionAtrifactSet.addAll(ArtifactPatternUtils.getArtifatcPatternSet(this.exceptionAtrifacts));
    	excludedArtifactSet.addAll(ArtifactPatternUtils.getArtifatcPatternSet(this.excludedArtifacts));
	}
		
	
	/**
	 * Returns the packages visible to a dependent: the exports of this artifact's required
	 * dependencies plus its own exports. Excluded artifacts, system or test scope, failed project
	 * builds and missing manifests all yield an empty map, so dependents get no version
	 * information from them.
	 */
	protected Map<String, ExportInfo> prepareManifest(final Artifact artifact) {
			
		Map<String, ExportInfo> result = new HashMap<String, ExportInfo>();
		
		
		if (isExcludedArtifact(artifact))
		{
			return result;
		}
		if(artifact.getScope().equals("system")||artifact.getScope().equals("test")){
			return result;
		}
		
		
		
		Map<String, ExportInfo> requiredExportInfos = new HashMap<String, ExportInfo>();
		Map<String, ExportInfo> optionaExportInfos = new HashMap<String, ExportInfo>();
		
		MavenProject mavenProject = getMavenProject(artifact);
		if (mavenProject == null)  
		{
			return result;
		}
		
		// The flags depend on where the manifest came from. Only a freshly generated manifest asks
		// for optional dependencies to be followed, while cached and existing-directory manifests
		// ask for no update.
		ManifestResult manifestResult = getManifest(mavenProject);
		Manifest manifest = manifestResult.getManifest();
		boolean isNeedToPorcessOptioals = manifestResult.isNeedToPorcessOptiolas();
		boolean isNeedToUpdate = manifestResult.isNeedToUpdate();
		
		Set<Artifact> dependencies = mavenProject.getDependencyArtifacts();
		
		// Optional artifacts are not traversed further and their manifest is never updated,
		// written or cached, but their own exports are still returned below.
		if (!isOptional(artifact)) {
			for (Artifact dependencyArtifact : dependencies) {
	
				// For manifests that already came as bundles, optional or provided dependencies
				// are skipped entirely; only generated manifests pull export versions from them.
				if (!isNeedToPorcessOptioals && isOptional(dependencyArtifact)) {
					continue;
				}
				
				// Recursive call with no visited set, so a dependency shared by several paths is
				// traversed again on each path; the cache in getManifest only stops its header
				// from being rewritten.
				Map<String, ExportInfo> exportInfos = prepareManifest(dependencyArtifact);
				if (isOptional(dependencyArtifact)) {
					optionaExportInfos.putAll(exportInfos);
				} else {
					requiredExportInfos.putAll(exportInfos);
				}
			}
		}
		
		
		
		// Checked after the recursion, so dependencies are still processed even when this artifact
		// has no usable manifest.
		if (manifest == null ) {
			return result;
		}
		
		if (!isOptional(artifact)) {
			if (isNeedToUpdate) {
				updateImportPackageHeader(artifact, manifest, requiredExportInfos, false);
				// Required exports are applied first. Packages also exported by a required
				// dependency are dropped from the optional map, so a package found in both maps
				// keeps the required version and gets no optional resolution.
				optionaExportInfos.keySet().removeAll(requiredExportInfos.keySet());
				updateImportPackageHeader(artifact, manifest, optionaExportInfos, true);
			}
			ArtifactUtils.versionlessKey(artifact);
			
			// Dependencies that are not project artifacts are updated in memory and cached but not
			// written to disk.
			if(projectArtifacts.contains(artifact)) {
				writeManifest(artifact, manifest);
			}
			
			artifactToManifestMap.put(artifact, manifest);
		}
		
		
		// Own exports are put after the required ones, so on a duplicate package name the
		// artifact's own ExportInfo wins. Exports from optional dependencies are never passed
		// further up.
		Map<String, ExportInfo> artifactExportInfos = getExportInfos(artifact, manifest);
		
		result.putAll(requiredExportInfos);
		result.putAll(artifactExportInfos);
		
		return result;
	}


	/**
	 * For each imported package that has no version and whose exporter supplied a non-zero
	 * version, adds a range from that exact version up to the next major. For example, export
	 * "1.4.2" gives "[1.4.2,2)" and export "1.4" gives "[1.4.0,2)". When optional is set, packages
	 * found in the map that lack a resolution directive are marked optional. Packages absent from
	 * the map are left as they were.
	 */
	protected void updateImportPackageHeader(Artifact artifact, Manifest manifest, Map<String, ExportInfo> exportInfos, boolean optional) {
		Attributes attrs = manifest.getMainAttributes();
		String importPackageHeader = attrs.getValue("Import-Package");
		if (importPackageHeader == null) {
			return;
		}
		
		Map<String, Map<String, String>> values = new Analyzer().parseHeader(importPackageHeader);
         // for each imported package 
		for (Map.Entry<String, Map<String, String>> entry : values.entrySet()) {
        	String pkg = entry.getKey();
            Map<String, String> options = entry.getValue();
        	
        	ExportInfo exportInfo = exportInfos.get(pkg);
        	if (options.containsKey("version")) {
        		// do not update if version is already set
        	} else if (exportInfo == null || exportInfo.getVersion()  == null){
        		// do not update
        		
        	} else {
        		DefaultArtifactVersion version = new DefaultArtifactVersion(exportInfo.getVersion());
        		// A 0.0.0 export leaves the import unversioned.
        		if (!isZeroVersion(version)) {
        			int maxRange = version.getMajorVersion() + 1;
        			
        			VersionRange versionRange = null;
        			
					try {
						versionRange = VersionRange.createFromVersionSpec(
								String.format("[%s.%s.%s,%s)", version.getMajorVersion(), version.getMinorVersion(), 
										version.getIncrementalVersion(), maxRange));
					} catch (InvalidVersionSpecificationException e) {
						// Wrapped unchecked, so an unparsable range aborts the whole goal.
						throw new RuntimeException(e);
					}
        			
                	options.put("version", versionRange.toString());
        		}
        	}
        	
        	// bnd keeps directive names with their trailing colon as map keys, so this key is
        	// printed back as resolution:=optional.
        	if (options.containsKey("resolution:")) {
        		// do not update if resolution is already set
        	} else if (exportInfo == null ) {
        		// do not update
        		
        	} else {
        		if (optional) {
        			options.put("resolution:", "optional");
        		}
        	}
        }
        
        // All clauses are reserialized, so unchanged clauses are reformatted along with the
        // updated ones.
        String result = Processor.printClauses(values);
        
        manifest.getMainAttributes().putValue("Import-Package", result);
	}
	
	
	/**
	 * True only when major, minor and incremental are all zero; any qualifier is ignored.
	 */
	protected boolean isZeroVersion(ArtifactVersion version){
		
		if ((version.getMajorVersion() == 0) 
				&& (version.getMinorVersion() == 0)
				&& (version.getIncrementalVersion() == 0)) {
			return true;
		} 
		
		return false;
		
	}
	
	/**
	 * Builds one ExportInfo per Export-Package clause, taking the version from the clause (null
	 * when absent, with a warning logged) and the optional flag from the exporting artifact.
	 */
	protected Map<String, ExportInfo> getExportInfos(final Artifact artifact, final Manifest manifest) {

		Map<String, ExportInfo> exportInfos = new HashMap<String, ExportInfo>();

		Attributes attrs = manifest.getMainAttributes();
		String exportPackageHeader = attrs.getValue("Export-Package");
		Map<String, Map<String, String>> values = new Analyzer().parseHeader(exportPackageHeader);
		for (Map.Entry<String, Map<String, String>> entry : values.entrySet()) {

			String pkg = entry.getKey();
			Map<String, String> options = entry.getValue();
			if (!options.containsKey("version")) {
				log(String.format("Artifact '%s' export package '%s' without version", artifact, pkg));
			}
			String version = options.get("version");

			ExportInfo exportInfo = new ExportInfo();
			exportInfo.setExportPackage(pkg);
			exportInfo.setVersion(version);
			exportInfo.setOptional(isOptional(artifact));

			exportInfos.put(pkg, exportInfo);
		}

		return exportInfos;
	}
	
	
	/**
	 * The target path mirrors the repository layout through getPath. An existing file is never
	 * overwritten, so manifests from an earlier run stay in place until they are deleted.
	 */
	protected void writeManifest(final Artifact artifact, final Manifest manifest) {
		
		File manifestFile = new File(manifestsOutputDirectory, getPath(artifact)+ "/MANIFEST.MF");
		
		
			

		if (manifestFile.exists()) {
			return;
		}
		
		try {
			writeManifest(manifest, manifestFile);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		
	}


	/**
	 * Chooses a manifest in fixed precedence: the cache, then the existing-manifests directory,
	 * then the artifact's own manifest if it is a bundle, and finally one generated by bnd. Only
	 * the generated case returns both flags true; a missing file or a generation failure returns a
	 * null manifest, which prepareManifest turns into an empty export map.
	 */
	protected ManifestResult getManifest(final MavenProject mavenProject) {

		Artifact artifact = mavenProject.getArtifact();

		if ("bundle".equals(artifact.getType())) {
			artifact.setArtifactHandler(artifactHandlerManager.getArtifactHandler("jar"));
		}

		if (artifactToManifestMap.containsKey(artifact)) {
			return new ManifestResult(artifactToManifestMap.get(artifact), false, false);
		}

		Manifest manifest = getManifestFromResources(artifact);
		if (manifest != null) {
			return new ManifestResult(manifest, false, false);
		}
		
		manifest = getManifestFromArtifact(artifact);

		// Exception-listed artifacts bypass their embedded bundle manifest and fall through to
		// generation.
		if (!isExceptionArtifact(artifact)) {
			if (isBundle(manifest)) {
				return new ManifestResult(manifest, false, true);
			}
		}

		if (!artifact.getFile().exists()) {
			log(String.format("For artifact '%s' could not found file '%s'", artifact, artifact.getFile().getAbsolutePath()));
			return new ManifestResult(null, false, true);
		}
		
		try {
			Properties properties = new Properties();
			// Passes -failok so bnd reports problems instead of failing the analysis; any
			// exception that still escapes is logged and yields no manifest.
			properties.put("-failok", true);
			manifest = this.getManifest(mavenProject, new HashMap(), properties, new Jar[0]);
		} catch (Exception e) {
			log(String.format("Problem with getting manifest for artifact '%s'. %s", artifact, e.getMessage()));
			return new ManifestResult(null, false, true);
		}

		return new ManifestResult(manifest, true, true);
	}
	
	 /**
     * Open up the jar and take a look to see if it already has OSGI
     * information
     * 
     * @param pArtifact
     * @return The artifact's manifest as a OSGI bundle
     */
	protected Manifest getManifestFromArtifact(final Artifact pArtifact)
    {
    	Manifest manifest = null;
        try
        {
        	// The local repository copy is preferred, and remote resolution happens only when that
        	// path does not exist.
        	File localFile = new File(this.localRepository.pathOf(pArtifact));
        	ZipFile file;
        	if (localFile.exists()) {
        		file = new ZipFile(localFile);
        	} else {
        		this.artifactResolver.resolve( pArtifact, this.remoteRepositories, this.localRepository );
        		file = new ZipFile(pArtifact.getFile());
        	}
        	        	
            // A jar without META-INF/MANIFEST.MF makes the entry null and fails inside the stream
            // lookup; like every other failure here, this lands in a catch and leaves the result
            // null.
            manifest = new Manifest(file.getInputStream(file.getEntry("META-INF/MANIFEST.MF")));      
        }
        catch (ZipException e)
        {
            getLog().debug("Unable to determine if " + pArtifact + " is a bundle; defaulting to false", e);
        }
        catch (IOException e)
        {
            getLog().debug("Unable to determine if " + pArtifact + " is a bundle; defaulting to false", e);
        }
        
        catch (Exception e)
        {
            getLog().debug("Unable to determine if " + pArtifact + " is a bundle; defaulting to false", e);
        }
        return manifest;
    }
	
	/**
	 * Carries the chosen manifest, which may be null, together with two flags: whether
	 * prepareManifest should follow optional dependencies and whether it should rewrite
	 * Import-Package.
	 */
	private static class ManifestResult {
		private final Manifest manifest;
		private final boolean isNeedToPorcessOptiolas;
		private final boolean isNeedToUpdate; 
		
		
		public ManifestResult(Manifest manifest, boolean isNeedToPorcessOptiolas, boolean isNeedToUpdate) {
			super();
			this.manifest = manifest;
			this.isNeedToPorcessOptiolas = isNeedToPorcessOptiolas;
			this.isNeedToUpdate = isNeedToUpdate;
		}


		public Manifest getManifest() {
			return manifest;
		}
		public boolean isNeedToPorcessOptiolas() {
			return isNeedToPorcessOptiolas;
		}
		public boolean isNeedToUpdate() {
			return isNeedToUpdate;
		}
		
		
	}


	/**
	 * Looks for a hand-maintained manifest using the same groupId/artifactId/baseVersion layout as
	 * the output directory; a missing file returns null, but a file that cannot be read aborts the
	 * build.
	 */
	protected Manifest getManifestFromResources(final Artifact artifact) {
	
		if (existingManifestsDirectory == null) {
			return null;
		}
		
		Manifest manifest = null;
		
		try {
			File manifestFile = new File(existingManifestsDirectory, getPath(artifact)+ "/MANIFEST.MF");
		    if (!manifestFile.exists()) {
		    	return null;
		    }
		   
		    InputStream is = new FileInputStream(manifestFile);
		    manifest = new Manifest(is);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	    return manifest;
		
	}


	/**
	 * Provided scope counts as optional, so provided dependencies feed the optional export map and
	 * get resolution:=optional on imports.
	 */
	protected boolean isOptional(Artifact artifact) {
		if (artifact.isOptional() || artifact.getScope().equals("provided")) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * Any manifest with a Bundle-SymbolicName counts as a bundle, whatever else it declares.
	 */
	protected boolean isBundle(Manifest manifest) {
		
		if (manifest == null){
			return false;
		}
		String bns =  manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		if (bns != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	protected boolean isExceptionArtifact(final Artifact artifact) {
	
		return ArtifactPatternUtils.containsArtifact(exceptionAtrifactSet, artifact);
	
	}
	
	protected boolean isExcludedArtifact(final Artifact artifact) {
		
		return ArtifactPatternUtils.containsArtifact(excludedArtifactSet, artifact);
	}
	
	/**
	 * Resolves the artifact file if needed, then builds its project from the repository POM.
	 * Dependency artifacts are created with no inherited scope and no filter, giving the list that
	 * prepareManifest recurses into. A POM build failure is logged and returns null, while any
	 * other failure aborts the build.
	 */
	protected MavenProject getMavenProject(Artifact artifact) {
		
		File file = artifact.getFile();
		if (file == null) {
			try {
				this.artifactResolver.resolve( artifact, this.remoteRepositories, this.localRepository );
			} catch (Exception e) {
				log(String.format("Problem with resolving artifact '%s'. %s", artifact, e.getMessage()));
				return null;
			}
			file = artifact.getFile();
		}
		MavenProject mavenProject = null;
		try {
			mavenProject = mavenProjectBuilder.buildFromRepository(artifact, this.remoteRepositories,this.localRepository, false );
			mavenProject.getArtifact().setFile( file );
			mavenProject.setDependencyArtifacts( mavenProject.createArtifacts( this.artifactFactory, null, null ));
			

			return mavenProject;
		} catch (ProjectBuildingException e) {
			log(String.format("Problem with building maven project for artifact '%s'. %s", artifact, e.getMessage()));
			return null;
		} catch (Exception e ) {
			throw new RuntimeException("Problem building maven project for artifact: " + artifact, e);
		}
		
		 
	}
	
	/**
	 * Returns the first non-null value among version, base version and the version range's
	 * recommended version, or null.
	 */
	protected String updateVersion(final Artifact artifact ) {
		
		if(artifact.getVersion() != null) {
			return artifact.getVersion();
		}
		
		if (artifact.getBaseVersion() != null) {
			return artifact.getBaseVersion();
		}
		
		if(artifact.getVersionRange() != null) {
			ArtifactVersion artifactVersion = artifact.getVersionRange().getRecommendedVersion();
			if(artifactVersion != null) {
				return artifactVersion.toString();
			}
		}
		
		return null;
	}
	
	    
	    /**
	     * For example, org.example:lib with base version 1.0-SNAPSHOT maps to
	     * "org/example/lib/1.0-SNAPSHOT"; the base version keeps snapshot builds in one directory.
	     */
	    protected String getPath(final Artifact artifact) {
		return String.format("%s/%s/%s", artifact.getGroupId().replace(".","/"),artifact.getArtifactId(),artifact.getBaseVersion());
	}
	    
	/**
	 * Logs at warning level between two marker lines so the messages stand out in build output.
	 */
	protected void log(String message) {
		getLog().warn("@@+++++++++++++++++");
		getLog().warn(message);
		getLog().warn("##+++++++++++++++++");
	}
}
