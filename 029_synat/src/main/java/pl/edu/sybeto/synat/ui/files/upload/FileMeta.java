package pl.edu.sybeto.synat.ui.files.upload;

public class FileMeta {
}
