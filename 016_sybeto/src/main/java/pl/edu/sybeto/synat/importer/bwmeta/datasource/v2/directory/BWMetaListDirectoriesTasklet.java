package pl.edu.sybeto.synat.importer.bwmeta.datasource.v2.directory;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.commons.DirectoryTreeWalker;
import pl.edu.sybeto.synat.process.common.node.scope.JobScopeContext;

/**
 * Spring Batch {@link Tasklet} implementation that recursively walks the file tree and lists all directories under the given root directory.
 * <p>
 * The file list is fetched in chunks (batchSize bucket).
 * </p>
 */
public class BWMetaListDirectoriesTasklet implements Tasklet, ResourceLoaderAware, InitializingBean {

    /**
     * Logger.
     */
    protected Logger logger = LoggerFactory.getLogger(BWMetaListDirectoriesTasklet.class);

    /**
     * Root directory to scan for files
     */
    protected File rootDirectory;

    /**
     * Spring resource loader needed to resolve classpath and other resources
     */
    private ResourceLoader resourceLoader;

    /**
     * Number of directories to fetch on one batch
     */
    protected int batchSize = 1024;

    /**
     * Walker instance that recursively traverses the file tree
     */
    protected DirectoryTreeWalker walker;

    /**
     * File filter that determines if a file should be included in the result list
     */
    private FileFilter fileFilter;

    /**
     * Context manager for storing scan state between Tasklet iterations
     */
    private JobScopeContext context;

    /**
     * Root directory path. Will be resolved to an actual File object in afterPropertiesSet.
     */
    private String rootDirectoryPath;

    /**
     * Create a new instance of {@link BWMetaListDirectoriesTasklet} given the file root directory.
     * 
     * @param rootDirectory
     *            root directory to recursively walk through
     * @throws IOException
     *             on an error regarding the given file
     */
    public BWMetaListDirectoriesTasklet(final String rootDirectory) throws IOException {
        // Only the path string is kept here. It is resolved to a File in afterPropertiesSet, after
        // the resource loader has been injected.
        Assert.notNull(rootDirectory, "Root directory is null");
        this.rootDirectoryPath = rootDirectory;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setWalker(DirectoryTreeWalker walker) {
        this.walker = walker;
    }

    public void setContext(JobScopeContext context) {
        this.context = context;
    }

    /**
     * Converts an absolute path to its relative version, relative to the rootDirectory field.
     * 
     * @param directory path to convert to a relative one
     * @return relative path to rootDirectory
     */
    private String getRelativePath(String directory) {
        // Example: root /data/root and /data/root/a/b give ./a/b, with a trailing separator if b
        // is an existing directory. A path outside the root keeps its full path after the ./
        // prefix.
        String relative = rootDirectory.toURI().relativize(new File(directory).toURI()).getPath().replace("/", File.separator);
        return "." + File.separator + relative;
    }

    /**
     * Scans the file tree if no directory queue exists yet, or fetches the next bucket
     * using the stored resumption token once the queue is empty.
     * <p>
     * Fetches a bucket of batchSize
     * 
     * @param stepExecution
     *            current step execution that contains the list of files and the last resumption token
     * @return queue of directories to process
     */
    @SuppressWarnings("unchecked")
    public Queue<File> getFiles(StepExecution stepExecution) {
        ExecutionContext executionContext = stepExecution.getJobExecution().getExecutionContext();

        // The queue and walker token live in the job-scope context. There the key
        // ..._currentDirectoryPath holds a walker token, while the same key in the job
        // ExecutionContext holds a path string.
        Map<String, Object> ctx = context.getContext(stepExecution.getJobExecution());
        Queue<File> directoriesQueue = (Queue<File>) ctx.get("BWMetaDirectoryTasklet_directories");
        DirectoryTreeWalker.Token token = (DirectoryTreeWalker.Token) ctx.get("BWMetaDirectoryTasklet_currentDirectoryPath");

        DirectoryTreeWalker.Results results = null;
        // This is the first call for the job, so the queue is built here. A path left in the
        // ExecutionContext means an earlier run stopped there, so the walk resumes from it, passed
        // to the walker relative to rootDirectory.
        if (directoriesQueue == null) {
            String lastEntry = executionContext.getString("BWMetaDirectoryTasklet_currentDirectoryPath", null);
            Collection<File> directories;
            // If the filter accepts the root itself, the root is the only entry. No walk happens
            // and no token is stored, so once the root is polled the queue stays empty.
            if (fileFilter.accept(rootDirectory)) {
                directories = Arrays.asList(rootDirectory);
            } else {
                results = walker.listFiles(rootDirectory, fileFilter, (lastEntry != null) ? getRelativePath(lastEntry) : null);
                directories = results.getFiles();
            }
            directoriesQueue = new ConcurrentLinkedQueue<>(directories);
            ctx.put("BWMetaDirectoryTasklet_directories", directoriesQueue);
        } else if (token != null && directoriesQueue.isEmpty()) {
            results = walker.listFiles(token);
            directoriesQueue.addAll(results.getFiles());
        }
        // The token is replaced only after a listing, so polling from a non-empty queue keeps the
        // old one.
        if (results != null) {
            ctx.put("BWMetaDirectoryTasklet_currentDirectoryPath", results.getResumptionToken());
        }
        return directoriesQueue;
    }

    /**
     * {@inheritDoc}
     */
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {
        // Hands out one directory per call and always returns FINISHED. The chosen path is left in
        // the ExecutionContext, or null when nothing is left.
        StepExecution stepExecution = chunkContext.getStepContext().getStepExecution();
        ExecutionContext executionContext = stepExecution.getJobExecution().getExecutionContext();

        Map<String, Object> ctx = context.getContext(stepExecution.getJobExecution());
        Boolean initializationStatus = (Boolean) ctx.get("initialization_status");
        // Only an explicit false ends the step early, with the path cleared. A missing value or
        // true continues.
        if (initializationStatus != null && initializationStatus == false) {
            stepExecution.getJobExecution().getExecutionContext().putString("BWMetaDirectoryTasklet_currentDirectoryPath", null);
            return RepeatStatus.FINISHED;
        }
        File file = null;
        String filePath = executionContext.getString("BWMetaDirectoryTasklet_currentDirectoryPath", null);
        // Takes from the queue on a first run, or once this job has already stored a current file.
        // A stored path without that marker is a resumed run, so that directory is handed out
        // again.
        if (filePath == null || ctx.containsKey("BWMetaDirectoryTasklet_currentDirectoryFile")) {
            Queue<File> files = getFiles(stepExecution);
            file = files.poll();
        } else {
            file = new File(filePath);
        }
        if (logger.isDebugEnabled() && file != null) {
            logger.debug("Processing directory: " + file.getAbsolutePath());
        }
        stepExecution.getJobExecution().getExecutionContext().putString("BWMetaDirectoryTasklet_currentDirectoryPath",
                (file != null) ? file.getAbsolutePath() : null);
        // Marks in job scope that a directory was handed out, even when it is null.
        ctx.put("BWMetaDirectoryTasklet_currentDirectoryFile", file);

        return RepeatStatus.FINISHED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // These asserts run only when the JVM has assertions enabled (-ea).
        assert (walker != null);
        assert (resourceLoader != null);
        assert (rootDirectoryPath != null);
        // batchSize is pushed to the walker here, so changing it after initialization has no
        // effect on the walker.
        walker.setBatchSize(batchSize);
        
        // The resource loader is tried first so prefixed locations such as classpath: resolve.
        // Otherwise it falls back to a plain file-system path.
        Resource resource = resourceLoader.getResource(rootDirectoryPath);
        if (!resource.exists()) {
            resource = new FileSystemResource(rootDirectoryPath);
        }
        if (!resource.exists()) {
            throw new IllegalArgumentException("Root directory doesn't exist");
        }

        // getFile throws IOException for resources that are not backed by a file.
        rootDirectory = resource.getFile();
        if (!rootDirectory.isDirectory()) {
            throw new IllegalArgumentException("Root directory is not a directory");
        }
    }
}
