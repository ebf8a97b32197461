/*
 * Plain bean holding the settings form fields, namely language, a high-contrast flag and a
 * notification send interval, each with a getter and setter.
 */
package pl.edu.sybeto.synat.portal.web.user;

public class UserSettingsForm {
    private String language;
    private boolean highContrastFacilitation;
    /**
     * Integer rather than int, so an unset interval stays null instead of defaulting to zero.
     */
    private Integer notificationsSendInterval;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isHighContrastFacilitation() {
        return highContrastFacilitation;
    }

    public void setHighContrastFacilitation(boolean highContrastFacilitation){
        this.highContrastFacilitation = highContrastFacilitation;
    }

    public Integer getNotificationsSendInterval() {
        return notificationsSendInterval;
    }

    public void setNotificationsSendInterval(Integer notificationsSendInterval) {
        this.notificationsSendInterval = notificationsSendInterval;
    }
}
