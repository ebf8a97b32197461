package pl.edu.sybeto.synat.portal.model.localization;

public class LocalizedMessageData {
}
