/*
 * Maps a file kept with a profile to USER_PROFILE_FILE, with ids taken from USER_PROFILE_FILE_SEQ.
 * The business id inherited from DBBusinessEntity, together with the owning profile, is what
 * UserProfileFileRepository looks files up by. The metadata columns and the content share one row.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pl.edu.sybeto.synat.logic.model.user.UserProfileFileType;

/**
 * A file kept with a user profile (e.g. the avatar), with its content.
 */
@Entity
@Table(name = "USER_PROFILE_FILE")
@SequenceGenerator(name = "generator", sequenceName = "USER_PROFILE_FILE_SEQ")
public class DBUserProfileFile extends DBBusinessEntity {

    private static final long serialVersionUID = 4410254904406516128L;

    /**
     * Loaded lazily; with the business id it identifies the file for findByProfileAndBusinessId.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PROFILE_ID")
    private DBUserProfile profile;

    @Column(name = "NAME")
    private String name;

    @Column(name = "MIME_TYPE")
    private String mimeType;

    /**
     * Kept separately from the content; nothing here checks it against data.length.
     */
    @Column(name = "FILE_SIZE")
    private int size;

    /**
     * Stored as the enum constant's name, so renaming a constant leaves old rows unreadable, while
     * reordering the constants does not affect them.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FILE_TYPE")
    private UserProfileFileType type;

    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "MODIFY_TIMESTAMP")
    private Date modifyTimestamp;

    // an avatar image is longer than the 255 bytes a Lob column gets by default (HSQLDB BLOB(255))
    @Lob
    @Column(name = "DATA", length = 1048576)
    private byte[] data;

    public DBUserProfile getProfile() {
        return profile;
    }

    public void setProfile(DBUserProfile profile) {
        this.profile = profile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public UserProfileFileType getType() {
        return type;
    }

    public void setType(UserProfileFileType type) {
        this.type = type;
    }

    public Date getModifyTimestamp() {
        return modifyTimestamp;
    }

    public void setModifyTimestamp(Date modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    /**
     * Returns the array itself, so writing into it changes the entity's content.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
