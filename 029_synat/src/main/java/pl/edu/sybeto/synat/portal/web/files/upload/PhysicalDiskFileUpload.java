package pl.edu.sybeto.synat.portal.web.files.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.files.upload.FileData;
import pl.edu.sybeto.synat.common.ui.files.upload.FileMeta;
import pl.edu.sybeto.synat.common.ui.files.upload.FileUploadHandler;

/**
 * Keeps uploaded files on the disk: the files of one upload id lie in the directory of that id
 * under the store path, and each is served at "/file/upload/{id}/{name}". Methods that take the
 * id alone work on the first file of the upload.
 */
public class PhysicalDiskFileUpload implements FileUploadHandler, InitializingBean {

    /**
     * Start of every file url; meta appends the upload id, "/" and the file name.
     */
    public static final String URL_PREFIX = "/file/upload/";

    private String storePath;

    /**
     * Stores the stream under the name in the directory of the id, replacing a file of that name.
     * 
     * @return the stored file (one entry)
     */
    public List<FileMeta> storeFile(String fileId, String fileName, InputStream stream) {
        File dir = directory(fileId);
        // An existing directory is reused: mkdirs is only tried when it is missing, because mkdirs
        // returns false for a directory that already exists.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new GeneralServiceException("Cannot create upload directory {}", dir.getPath());
        }
        // Only the last segment of the given name is kept, so "x/y/a.pdf" or "C:\docs\a.pdf" is
        // stored as "a.pdf".
        File file = new File(dir, FilenameUtils.getName(fileName));
        // FileOutputStream truncates an existing file of the same name, so a repeated upload
        // replaces it.
        try (OutputStream os = new FileOutputStream(file)) {
            IOUtils.copy(stream, os);
        } catch (IOException e) {
            throw new GeneralServiceException(e, "Cannot store uploaded file {}", file.getPath());
        } finally {
            // The caller's stream is closed here whether the copy succeeded or failed; it cannot
            // be read again afterwards.
            IOUtils.closeQuietly(stream);
        }
        return Collections.singletonList(meta(fileId, file));
    }

    /**
     * @throws GeneralServiceException when the upload has no such file
     */
    public List<FileMeta> getFile(String fileId, String fileName) {
        // Only regular files count; a directory of that name is reported as missing.
        File file = new File(directory(fileId), fileName);
        if (!file.isFile()) {
            throw new GeneralServiceException("No uploaded file {} in {}", fileName, fileId);
        }
        return Collections.singletonList(meta(fileId, file));
    }

    @Override
    public List<FileMeta> getFiles(String fileId) {
        List<FileMeta> result = new ArrayList<FileMeta>();
        for (File file : files(fileId)) {
            result.add(meta(fileId, file));
        }
        return result;
    }

    @Override
    public FileData getFileData(String fileId) {
        File[] files = files(fileId);
        // An upload with no files gives null here, while getFileContent throws for the same case.
        return files.length == 0 ? null : new FileData(fileId, files[0].getName(), files[0].length());
    }

    @Override
    public InputStream getFileContent(String fileId) {
        File[] files = files(fileId);
        if (files.length == 0) {
            throw new GeneralServiceException("No uploaded file {}", fileId);
        }
        return open(files[0]);
    }

    @Override
    public InputStream getFileContent(String fileId, String fileName) {
        return open(new File(directory(fileId), fileName));
    }

    /**
     * Removes the upload with all its files.
     */
    @Override
    public boolean deleteFile(String fileId) {
        File dir = directory(fileId);
        // A missing upload returns false and deletes nothing.
        if (!dir.isDirectory()) {
            return false;
        }
        // deleteQuietly reports no failure, so the result is read from whether the directory is
        // gone afterwards.
        FileUtils.deleteQuietly(dir);
        return !dir.exists();
    }

    /**
     * Removes one file of the upload; an empty name removes all its files (the directory stays).
     */
    @Override
    public boolean deleteFile(String fileId, String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            // An upload without files counts as deleted. The &= keeps deleting after a failed file
            // and still reports false.
            boolean deleted = true;
            for (File file : files(fileId)) {
                deleted &= file.delete();
            }
            return deleted;
        }
        File file = new File(directory(fileId), fileName);
        return file.isFile() && file.delete();
    }

    /**
     * Creates the store directory when it is missing.
     */
    @Override
    public void afterPropertiesSet() {
        File dir = new File(storePath);
        // A plain file at the store path fails here, because mkdirs cannot create a directory over
        // it.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new GeneralServiceException("Cannot create upload store {}", storePath);
        }
    }

    protected File directory(String fileId) {
        return new File(storePath, fileId);
    }

    private File[] files(String fileId) {
        // Subdirectories are skipped. listFiles returns null when the directory is missing or
        // unreadable, and this returns an empty array instead.
        File[] files = directory(fileId).listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        // Sorted by path, so the "first file" used by the id-only methods does not depend on the
        // listing order; "a.txt" comes before "b.txt".
        java.util.Arrays.sort(files);
        return files;
    }

    private static FileMeta meta(String fileId, File file) {
        // For id "abc" and file "x.pdf" the url is "/file/upload/abc/x.pdf".
        return new FileMeta(fileId, file.getName(), file.length(), URL_PREFIX + fileId + "/" + file.getName());
    }

    /**
     * A missing file becomes a GeneralServiceException. The caller owns the returned stream and
     * must close it.
     */
    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new GeneralServiceException(e, "No uploaded file {}", file.getPath());
        }
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }
}
