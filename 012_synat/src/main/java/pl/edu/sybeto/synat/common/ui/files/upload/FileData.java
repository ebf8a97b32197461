package pl.edu.sybeto.synat.common.ui.files.upload;

public class FileData { }
