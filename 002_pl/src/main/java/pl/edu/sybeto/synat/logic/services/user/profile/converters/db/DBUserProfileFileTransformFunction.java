/*
 * Builds a DBUserProfileFile from a UserProfileFile by copying its metadata fields one to one and
 * reading the file's data stream fully into a byte array on the new object. A failure while
 * reading the stream is reported as a GeneralBusinessException that names the file's business id
 * and profile id.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db;

import com.google.common.base.Function;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileFile;

/**
 * Converter for {@link UserProfileFile} class.
 */
@Component
public final class DBUserProfileFileTransformFunction implements Function<UserProfileFile, DBUserProfileFile> {

    @Override
    public DBUserProfileFile apply(UserProfileFile input) {
        DBUserProfileFile dbUserProfileFile = new DBUserProfileFile();
        dbUserProfileFile.setBusinessId(input.getBusinessId());
        dbUserProfileFile.setMimeType(input.getMimeType());
        dbUserProfileFile.setName(input.getName());
        dbUserProfileFile.setSize(input.getSize());
        dbUserProfileFile.setType(input.getType());
        dbUserProfileFile.setModifyTimestamp(input.getModificationTimestamp());
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // IOUtils.copy reads until the end of the stream, so the entity receives the complete
            // content and not a prefix.
            IOUtils.copy(input.getData(), byteArrayOutputStream);
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // copied bytes afterwards.
            IOUtils.closeQuietly(byteArrayOutputStream);
            dbUserProfileFile.setData(byteArrayOutputStream.toByteArray());
        } catch (IOException e) {
            throw new GeneralBusinessException("Error while retrieving file content for file with id: %s and profile id: %s", input.getBusinessId(), input.getProfileId());
        }

        return dbUserProfileFile;
    }
}
