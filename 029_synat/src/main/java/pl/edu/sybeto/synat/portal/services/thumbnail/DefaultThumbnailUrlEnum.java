package pl.edu.sybeto.synat.portal.services.thumbnail;

public enum DefaultThumbnailUrlEnum {
	DEFAULT
}
