package pl.edu.sybeto.synat.portal.model.general;

public class ProfileData {
}
