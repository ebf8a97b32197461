package pl.edu.sybeto.synat.portal.services.share;

public class ShareComponentAttributes {
}
