/*
 * Finds MANIFEST.MF files under a manifests directory and treats each one's folder path as
 * groupId/artifactId/version coordinates. For each manifest it resolves that artifact, copies its
 * jar into buildDirectory and rewrites the copy with the manifest. The result is then handed to
 * installFile, which puts it into the local repository under the configured classifier.
 * initManifestsDirectory must run before the tree walk because it sets the shared
 * manifestsDirectory field. DeployMojo reuses this whole flow through super.execute() and replaces
 * only installFile.
 */
package pl.edu.sybeto.synat.osgi.plugin;

import aQute.lib.osgi.Jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.factory.ArtifactFactory;
import org.apache.maven.artifact.installer.ArtifactInstallationException;
import org.apache.maven.artifact.installer.ArtifactInstaller;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;

/**
 * Mojo that install osgi bundles 
 *
 * @goal          install
 * @phase         package
 * @description   Create an OSGi Bundle from a Maven Artifact. 
 * @requiresDependencyResolution runtime
 */
public class InstallMojo extends AbstractMojo
{
    /**
     * Used to look up Artifacts in the local repository.
     * @parameter default-value="${localRepository}
     */
    protected ArtifactRepository localRepository;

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
     * The component used for create artifacts.
     * @component
     */
    protected ArtifactFactory artifactFactory;

	/**
     * The component used for installing artifacts to the local repository.
     * @component
     */
    protected ArtifactInstaller artifactInstaller;
    
    
    /**
     * @parameter default-value="${project.build.directory}/manifests"
     */
    private File manifestsOutputDirectory;
    /**
     * @parameter 
     */
    protected File existingManifestsDirectory;
    
    /**
     * @parameter expression="${project.build.directory}/bundles"
     */
    protected File buildDirectory;

    /**
     * OSGi bundle classifier.
     * @parameter 
     */
    protected String classifier;

    /**
     * Root of the manifest tree walked by execute; it stays null until initManifestsDirectory
     * picks either the output directory or existingManifestsDirectory.
     */
    protected File manifestsDirectory;
    
    /**
     * Pairs a manifest file with the artifact whose coordinates were derived from that file's
     * folder path.
     */
    private static class ArtifactManifest {
    	private final File manifestFile;
    	private final Artifact artifact;
    	public ArtifactManifest(File manifestFile, Artifact artifact) {
    		this.manifestFile = manifestFile;
    		this.artifact = artifact;
    	}
    	public File getManifestFile() {
    		return manifestFile;
    	}
    	public Artifact getArtifact() {
    		return artifact;
    	}
    }
    
    /**
     * All manifests are gathered and their artifacts resolved before any jar is copied, so a
     * resolution failure stops the run before anything is installed.
     */
    @Override
    public void execute() throws MojoExecutionException {
    	
    	initManifestsDirectory();
    	
    	List<ArtifactManifest> manifests = new ArrayList<ArtifactManifest>();
    	processManifestPath(manifestsDirectory, manifests, new LinkedList<String>());
    	
    	for(ArtifactManifest artifactManifest : manifests) {
    		Artifact artifact = artifactManifest.getArtifact();
    		File manifestFile = artifactManifest.getManifestFile();
    		
    		File file = downloadFile(artifact);
            // Artifacts whose copied jar is not on disk are skipped without error.
            if (file.exists()) {
                updateFileManifest(artifact, file, manifestFile);
                installFile(artifact, file);
            }
    	}
    }
    
    /**
     * The build's own manifests output directory takes precedence. existingManifestsDirectory is
     * used only when that directory is absent, and the goal fails if neither exists.
     */
    protected void initManifestsDirectory() throws MojoExecutionException{
    	if (!manifestsOutputDirectory.exists()) {
    		if (existingManifestsDirectory != null && existingManifestsDirectory.exists()) {
    			manifestsDirectory = existingManifestsDirectory;
    		} else {
    			throw new MojoExecutionException("Parameter existingManifestsDirectory must be set if manifests output directory (target/manifests) doesn't exists.");
    		}
    	} else {
    		manifestsDirectory = manifestsOutputDirectory;
    	}
    }
    
    /**
     * Copies the resolved artifact file into buildDirectory under the same name, e.g. lib-1.0.jar
     * becomes buildDirectory/lib-1.0.jar. An artifact with no file, such as one that was never
     * resolved, raises a RuntimeException.
     */
    public File downloadFile(Artifact artifact) {
        File file = artifact.getFile();
        if(file == null){
            throw new RuntimeException("Problem with downloadin file for artifact: " + artifact);
        }
        File bundleFile = new File(buildDirectory, file.getName());
        try {
            FileUtils.copyFile(file, bundleFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bundleFile;
    }
    
    /**
     * Reads and rewrites the same jar, replacing only its manifest.
     */
    public void updateFileManifest(File bundleWindowFile, File manifestFile) {
        try {
            Jar jar = new Jar(bundleWindowFile);
            Manifest manifest = new Manifest(new FileInputStream(manifestFile));
            jar.setManifest(manifest);
            jar.write(bundleWindowFile);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Jar contents come from the original resolved artifact file, and the result with the new
     * manifest is written over bundleWindowFile.
     */
    public void updateFileManifest(Artifact origArtifact, File bundleWindowFile, File manifestFile) {
        try {
            Jar jar = new Jar(origArtifact.getFile());
            Manifest manifest = new Manifest(new FileInputStream(manifestFile));
            jar.setManifest(manifest);
            jar.write(bundleWindowFile);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers the bundle as a jar with the original group, artifact and base version plus the
     * classifier. If the classifier is null, it takes the plain jar coordinates. Any installer
     * failure is rethrown unchecked.
     */
    public void installFile(Artifact origArtifact, File bundleFile) {
        Artifact bundleArtifact = artifactFactory.createArtifactWithClassifier(origArtifact.getGroupId(), origArtifact.getArtifactId(), origArtifact.getBaseVersion(), "jar", classifier);
        try {
            artifactInstaller.install(bundleFile, bundleArtifact, localRepository);
        } catch(ArtifactInstallationException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Walks the tree depth first, with directories acting as a stack of folder names from root to
     * the current folder. For example, root/org/example/lib/1.0/MANIFEST.MF is seen with [org,
     * example, lib, 1.0].
     */
    public void processManifestPath(File root, List<ArtifactManifest> manifests, LinkedList<String> directories) {
        File[] list = root.listFiles();
        for (File f : list) {
            if (f.isDirectory()) {
            	directories.add(f.getName());
            	processManifestPath(f, manifests, directories);
            	// Pops the name pushed for this subfolder so that sibling folders start from the
            	// same parent path.
            	directories.removeLast();
            	
            } else if (f.getName().equals("MANIFEST.MF")) {
            	// directory path below the manifests root is groupId/.../artifactId/version
            	Artifact artifact = createArtifact(new LinkedList<String>(directories));
            	ArtifactManifest am = new ArtifactManifest(f, artifact);
            	manifests.add(am);
            }
        }
    }
    
    /**
     * Consumes the given list, so it must receive a copy. It needs at least two names: the last is
     * the version and the one before it is the artifactId. For [org, example, lib, 1.0], that
     * gives version 1.0, artifactId lib and groupId org.example. With exactly two names, groupId
     * is empty.
     */
    private Artifact createArtifact(LinkedList<String> directories) {
        String version = directories.removeLast();
        String artifactId = directories.removeLast();
        StringBuilder groupId = new StringBuilder();
        for (Iterator<String> it = directories.iterator(); it.hasNext();) {
            String dir = it.next();
            groupId.append(dir);
            if (it.hasNext()) {
                groupId.append('.');
            }
        }
        Artifact artifact = artifactFactory.createArtifact(groupId.toString(), artifactId, version, null, "jar");
        try {
            // Resolution fills in the artifact's file, which downloadFile and updateFileManifest
            // read later.
            artifactResolver.resolve(artifact, remoteRepositories, localRepository);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return artifact;
    }
}
