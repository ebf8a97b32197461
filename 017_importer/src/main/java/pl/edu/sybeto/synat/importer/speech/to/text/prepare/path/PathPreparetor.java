/*
 * Builds child paths under a parent directory and creates two named subdirectories, result and
 * tmp, keeping their absolute paths for later lookup. Names set through the setters apply only to
 * later makeDirsIfNotExists calls.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.prepare.path;

import java.io.File;

public class PathPreparetor {
    private String resultName = "Result";

    private String tmpName = "Tmp";

    private String resultDirectory = null;

    private String tmpDirectory = null;

    /**
     * Returns true only when both directories exist or were made. Otherwise both stored paths are
     * cleared to null, though a directory made before the failure stays on disk.
     */
    public boolean makeDirsIfNotExists(String parentDirPath) {
        this.resultDirectory = makeNewDir(parentDirPath, resultName);
        this.tmpDirectory = makeNewDir(parentDirPath, tmpName);
        if (null != tmpDirectory && null != resultDirectory) {
            return true;
        }
        this.resultDirectory = null;
        this.tmpDirectory = null;
        return false;
    }

    public File makeNewFile(String parentDirPath, String fileName) {
        return new File(preparePath(parentDirPath, fileName));
    }

    public String preparePath(String dirPath, String fileOrDirName) {
        // Plain concatenation: on Unix, "out" and "Result" give "out/Result".
        return dirPath + File.separator + fileOrDirName;
    }

    private String makeNewDir(String parentDirPath, String dirName) {
        File dir = new File(preparePath(parentDirPath, dirName));
        if (!dir.exists()) {
            // mkdir makes one level only, so a missing parent makes this return null.
            if (!dir.mkdir()) {
                return null;
            }
        }

        return dir.getAbsolutePath();
    }

    public String getResultDirectory() {
        return resultDirectory;
    }

    public String getTmpDirectory() {
        return tmpDirectory;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public void setTmpName(String tmpName) {
        this.tmpName = tmpName;
    }
}
