package pl.edu.sybeto.synat.portal.web.files.upload;

import java.io.InputStream;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.DisposableBean;

import pl.edu.sybeto.synat.common.ui.files.upload.FileData;
import pl.edu.sybeto.synat.common.ui.files.upload.FileMeta;

/**
 * Keeps single uploaded files on the disk under ids it gives them; the files it holds are removed
 * when it is destroyed.
 */
public class PhysicalDiskFileUploadHandler extends PhysicalDiskFileUpload implements DisposableBean {

    /**
     * A concurrent set, because destroy removes ids through deleteFile while iterating over this
     * set. Only ids given out by addFile are tracked.
     */
    private final Set<String> fileIds = ConcurrentHashMap.newKeySet();

    /**
     * @return the stored file with its new id
     */
    public FileData addFile(String fileName, InputStream stream) {
        String fileId = UUID.randomUUID().toString();
        // The id is registered before the file is written, so a partly written upload is still
        // removed on destroy.
        fileIds.add(fileId);
        FileMeta meta = storeFile(fileId, fileName, stream).get(0);
        return new FileData(fileId, meta.getName(), meta.getSize());
    }

    @Override
    public boolean deleteFile(String fileId) {
        fileIds.remove(fileId);
        return super.deleteFile(fileId);
    }

    @Override
    public void destroy() {
        for (String fileId : fileIds) {
            // deleteFile removes the id from the set being iterated; the concurrent set allows
            // this.
            deleteFile(fileId);
        }
    }
}
