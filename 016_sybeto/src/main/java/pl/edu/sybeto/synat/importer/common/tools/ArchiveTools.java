/*
 * Unpacks gzip-compressed tar files and zip files into a destination directory. Each entry path
 * that gets written is first passed through checkInsideDirectory, which throws when the resolved
 * path falls outside the destination. Tarballs are handled in two phases: the gzip layer is
 * inflated into an intermediate .tar inside the destination directory, then that file is read
 * entry by entry and finally deleted. Zip archives are first opened as a ZipFile to check they can
 * be read, then streamed entry by entry with ZipInputStream.
 */
package pl.edu.sybeto.synat.importer.common.tools;

import de.schlichtherle.io.FileInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * A set of tools to process compressed archives.
 */
public class ArchiveTools {

    /**
     * Hidden constructor.
     */
    private ArchiveTools() {
    }

    /**
     * Ensures that the given archive entry target lies within the destination directory.
     */
    private static File checkInsideDirectory(File base, File target, String entryName) throws IOException {
        // A null base falls back to new File(""), whose canonical path is the current working
        // directory, so entries are then confined to that directory.
        String basePath = (base != null ? base : new File("")).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Canonical paths have "..", "." and symbolic links resolved before the test. The
        // separator is appended so that a sibling such as /tmp/outx does not pass for base
        // /tmp/out, while a target equal to the base is accepted. An entry "../etc/x" under
        // /tmp/out resolves to /tmp/etc/x and is rejected.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Archive entry outside of destination directory: " + entryName);
        }
        return target;
    }

    /**
     * Extract files from given gzip compressed tar file.
     * 
     * @param pack file to extract
     * @param temp destination directory
     * @throws IOException
     */
    public static void extractFilesFromTarball(File pack, File temp) throws IOException {

    	if ((pack == null) && (temp == null)) {
    		throw new IOException("Invalid arguments");
    	}

    	//extract gzip compressed tar file to uncompressed tar
    	FileOutputStream out = null;
        GzipCompressorInputStream gzIn = null;
        File tarFile = null;
        try {
        	FileInputStream fin = new FileInputStream(pack);
            BufferedInputStream in = new BufferedInputStream(fin);
            // The intermediate tar takes the archive's name with ".gz" removed, e.g. data.tar.gz
            // becomes data.tar, and sits in the destination directory itself; replace drops every
            // occurrence of ".gz", not only the suffix.
            tarFile = new File(temp, pack.getName().replace(".gz", ""));
            out = new FileOutputStream(tarFile);
            gzIn = new GzipCompressorInputStream(in);
            // Streams the whole decompressed content into the intermediate tar; any failure here,
            // including an unreadable gzip header, is rethrown wrapped in GeneralServiceException.
            IOUtils.copy(gzIn, out);
        } catch (Exception e) {
        	throw new GeneralServiceException(e);
        } finally {
        	// Close failures are swallowed so they cannot replace the outcome of the copy.
        	if (out != null) {
                try {
                	out.close();
                } catch (IOException e) {
                }
            }
        	if (gzIn != null) {
                try {
                	gzIn.close();
                } catch (IOException e) {
                }
            }
        }

        //extract entries of uncompressed tar
        if (tarFile != null) {
            TarArchiveInputStream tarIn = null;
            try {
                FileInputStream tarFileIn = new FileInputStream(tarFile);
                BufferedInputStream tarBufIn = new BufferedInputStream(tarFileIn);
                tarIn = new TarArchiveInputStream(tarBufIn);
                int result = 0;
                TarArchiveEntry tarArchiveEntry = tarIn.getNextTarEntry();
                while (tarArchiveEntry != null) {
                    // The entry's whole content is read into one buffer sized from the header's
                    // size field, cast to int.
                    byte[] content = new byte[(int) tarArchiveEntry.getSize()];
                    result = tarIn.read(content, 0, content.length);
                    // Directories and zero-length entries give a zero-length buffer, for which
                    // read returns 0, so nothing is created for them.
                    if (result > 0) {
                        // Each entry name is resolved against the destination, and an IOException
                        // is thrown if it resolves outside it.
                        File outputFile = checkInsideDirectory(temp, new File(temp, tarArchiveEntry.getName()),
                                tarArchiveEntry.getName());
                        if (tarArchiveEntry.isFile()) {
                            // writeByteArrayToFile creates missing parent directories, so tar
                            // files without explicit directory entries still extract.
                            FileUtils.writeByteArrayToFile(outputFile, content);
                        }
                    }
                    tarArchiveEntry = tarIn.getNextTarEntry();
                }
            } finally {
            	if (tarIn != null) {
                    try {
                    	tarIn.close();
                    } catch (IOException e) {
                    }
                }
            	// Deletion sits in finally, so the intermediate tar is removed on success and on
            	// failure; a failed delete throws, and that exception replaces any exception
            	// already propagating.
            	if (!tarFile.delete()) {
            		throw new IOException("Cannot delete " + tarFile.getName());
            	}
            }
        }
    }
    
    /**
     * Extract files from given zip file.
     * 
     * @param pack file to extract
     * @param temp destination directory
     */
    public static void extractFilesFromZip(File pack, File temp) {
    	try {
    		//Just test if the archive is ok
            ZipFile zipFile = null;
            // Opening a ZipFile reads the archive's central directory, so a damaged archive fails
            // here before any entry is written; the handle is closed right away.
            try {
            	zipFile = new ZipFile(pack);
            } finally {
            	if (zipFile != null) {
            		zipFile.close();
            	}
            }
    		
            String separator = System.getProperty("file.separator");

            //Extract files
            ZipInputStream zis = null;
            try {
            	FileInputStream fis = new FileInputStream(pack);
            	zis = new ZipInputStream(fis);
            	ZipEntry ze = null;
            	FileOutputStream fos = null;


            	while((ze = zis.getNextEntry())!=null){
            		if (ze.isDirectory()) {
            			// create directories
            			File dirEntry = checkInsideDirectory(temp, new File(temp + separator + ze.getName()), ze.getName());
            			if ((dirEntry.exists() == false) && !dirEntry.mkdirs()) {
            				throw new IOException("Couldnt create " + dirEntry.getPath());
            			}
            		} else {
            			File file = checkInsideDirectory(temp, new File(temp + separator + ze.getName()), ze.getName());
            			File parent = file.getParentFile();
            			// Parents are created on demand because a file entry may come before its
            			// directory entry or have none.
            			if ((parent.exists() == false) && !parent.mkdirs()) {
            				throw new IOException("Couldnt create " + parent.getPath());	
            			}
            			fos = new FileOutputStream(file);
            			// copy stops at the end of the current entry, because ZipInputStream
            			// reports end of stream at each entry boundary; getNextEntry then moves on
            			// to the next one.
            			IOUtils.copy(zis, fos);

            			fos.flush(); 
            			fos.close();
            		}
            	}
            } finally {
            	if (zis != null) {
            		try {
            			zis.close();
            		} catch (IOException e) {
                    }
            	}
            }
        } catch (Exception e) {
        	// Every failure leaves this method wrapped in GeneralServiceException, including the
        	// IOExceptions raised by the path and mkdir checks.
        	throw new GeneralServiceException(e);
        }
    }
}
