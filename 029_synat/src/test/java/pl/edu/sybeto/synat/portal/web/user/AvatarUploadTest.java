/*
 * Checks the avatar step of EditUserProfileController's profile submit. Each submit passes a
 * profile whose avatar upload id "up1" resolves to file "f1". That file's content is stubbed per
 * test with the bytes under test. A real ScalingImageConverter with a 100 by 100 target sits in
 * the controller. The tests check that a decodable image reaches saveUserAvatar scaled and that
 * the upload is then deleted. Bytes that are no image produce an error notification and no save.
 */
package pl.edu.sybeto.synat.portal.web.user;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.mockito.ArgumentCaptor;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SimpleSessionStatus;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.files.upload.FileData;
import pl.edu.sybeto.synat.common.ui.files.upload.FileUploadHandler;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.web.utils.images.ScalingImageConverter;

/**
 * An uploaded avatar (/user/edit POST with avatarUploadId) is scaled to the target size before it is saved.
 */
public class AvatarUploadTest {

	private EditUserProfileController controller;
	private UserManagementService management;
	private NotificationService notifications;
	private FileUploadHandler uploads;

	@BeforeMethod
	public void setUp() {
		ScalingImageConverter converter = new ScalingImageConverter();
		// A 400 by 200 image scales by 0.25 to fit this box: 400 × 0.25 = 100 wide and 200 × 0.25
		// = 50 high.
		converter.setTargetWidth(100);
		converter.setTargetHeight(100);
		UserBusinessService users = mock(UserBusinessService.class);
		when(users.getCurrentUserId()).thenReturn("u1");
		management = mock(UserManagementService.class);
		notifications = mock(NotificationService.class);
		uploads = mock(FileUploadHandler.class);
		FileData file = new FileData();
		file.setId("f1");
		when(uploads.getFileData("up1")).thenReturn(file);
		controller = new EditUserProfileController();
		controller.setUserBusinessService(users);
		controller.setUserManagementService(management);
		// The mocked validator adds no errors, so a submit never stops at validation.
		controller.setUserProfileValidator(mock(Validator.class));
		controller.setNotificationService(notifications);
		controller.setFileUploadHandler(uploads);
		controller.setImageConverter(converter);
	}

	/**
	 * Restubs the file content with a new stream on every call, then submits with the fixed
	 * arguments false and "save".
	 */
	private void submit(byte[] upload) {
		when(uploads.getFileContent("f1")).thenReturn(new ByteArrayInputStream(upload));
		UserProfile profile = new UserProfile();
		profile.setId("u1");
		profile.setAvatarUploadId("up1");
		controller.profileEditSubmitHandler(profile, new BeanPropertyBindingResult(profile, "userProfile"), new SimpleSessionStatus(),
				new MockHttpServletRequest(), false, "save");
	}

	@Test
	public void avatarIsScaledToFitTarget() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An all-black 400 by 200 RGB image encoded as PNG.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		submit(png.toByteArray());

		ArgumentCaptor<InputStream> saved = ArgumentCaptor.forClass(InputStream.class);
		// Captures the stream handed to saveUserAvatar so that its image can be decoded and
		// measured.
		verify(management).saveUserAvatar(eq("u1"), saved.capture());
		BufferedImage avatar = ImageIO.read(saved.getValue());
		assertEquals(avatar.getWidth(), 100);
		assertEquals(avatar.getHeight(), 50);
		// The uploaded file is removed once the avatar is saved.
		verify(uploads).deleteFile("f1");
	}

	@Test
	public void uploadThatIsNoImageIsReported() throws Exception {
		// Plain text that ImageIO cannot decode.
		submit("not an image".getBytes("UTF-8"));

		verify(management, never()).saveUserAvatar(any(String.class), any(InputStream.class));
		verify(notifications).publishLocalizedNotification(NotificationLevel.ERROR, "msg.user.avatar.read.error");
	}
}
