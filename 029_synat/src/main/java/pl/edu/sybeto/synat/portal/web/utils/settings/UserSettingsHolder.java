package pl.edu.sybeto.synat.portal.web.utils.settings;

public class UserSettingsHolder {
}
