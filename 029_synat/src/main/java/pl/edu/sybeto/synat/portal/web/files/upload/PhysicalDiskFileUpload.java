package pl.edu.sybeto.synat.portal.web.files.upload;

public class PhysicalDiskFileUpload {
}
