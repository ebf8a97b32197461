/*
 * Integration tests that store DBUserProfile and DBUserProfileFile rows through the two
 * repositories wired from the test context. They cover inserting a file from either side of the
 * profile–file link, and removing it either by emptying the profile's collection or by deleting
 * the file directly. Each test runs in a Spring-managed transaction that is rolled back
 * afterwards, so every test can reuse the same class-wide business ids without clashing. The
 * removal tests seed their data by calling the insert-via-file-repository test inside their own
 * transaction, so that test's assertions also run as part of their setup.
 */
package pl.edu.sybeto.synat.logic.services.user.profile;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Date;
import java.util.UUID;

import org.apache.james.mime4j.dom.datetime.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTransactionalTestNGSpringContextTests;
import org.springframework.test.context.transaction.TransactionConfiguration;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.user.UserProfileFileType;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileFileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileFile;

/**
 * Component test for {@link pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileFileRepository}.
 */
@Test(groups = "component_test")
@ContextConfiguration("classpath:pl/edu/sybeto/synat/logic/services/user/profile/user-profile-service-test.xml")
@TransactionConfiguration(defaultRollback = true)
public class UserProfileFileRepositoryIT extends AbstractTransactionalTestNGSpringContextTests {
    /**
     * Generated once when the class loads and shared by all tests. The random value keeps runs
     * apart, and the per-test rollback keeps tests within one run apart.
     */
    private static final String profileBusinessId = UUID.randomUUID().toString();
    private static final String fileBusinessId = UUID.randomUUID().toString();
    /**
     * Random text whose bytes serve as the file content. Comparing getData with
     * fileData.getBytes() checks that the stored bytes come back unchanged.
     */
    private static final String fileData = UUID.randomUUID().toString();
    
    @Autowired
    private UserProfileRepository userProfileRepository;
    @Autowired
    private UserProfileFileRepository userProfileFileRepository;
    
    @Test
    public void shouldInsertUserProfileFile() {
        //Prepare
        Date fileDate = DateTime.convertToDate(2015, 3, 25, 11, 48, 0, 0);
        
        DBUserProfile profile = new DBUserProfile();
        profile.setBusinessId(profileBusinessId);
        
        DBUserProfileFile file = new DBUserProfileFile();
        file.setBusinessId(fileBusinessId);
        file.setType(UserProfileFileType.AVATAR);
        file.setData(fileData.getBytes());
        file.setModifyTimestamp(fileDate);
        // The file is attached only through the profile's collection and setProfile is never
        // called, so the single save of the profile below is expected to store the file as well.
        profile.getFiles().add(file);
        
        //Do
        profile = userProfileRepository.save(profile);
        // Reads the profile back by the id assigned during save, so the checks run against what
        // the repository returns rather than the instance that was built.
        DBUserProfile profileToCheck = userProfileRepository.findOne(profile.getId());
        
        //Check
        assertThat(profile).isEqualTo(profileToCheck);
        assertThat(profileToCheck.getFiles()).hasSize(1);
        
        DBUserProfileFile fileToCheck = profileToCheck.getFiles().iterator().next();
        assertThat(fileToCheck).isNotNull();
        assertThat(fileToCheck.getBusinessId()).isEqualTo(fileBusinessId);
        assertThat(fileToCheck.getData()).isEqualTo(fileData.getBytes());
        // The fixed timestamp built at the start must come back equal to the one stored.
        assertThat(fileToCheck.getModifyTimestamp()).isEqualTo(fileDate);
    }
    
    @Test
    public void shouldInsertUserProfileFileWithFileRepository() {
        //Prepare
        DBUserProfile profile = new DBUserProfile();
        profile.setBusinessId(profileBusinessId);
        profile = userProfileRepository.save(profile);
        
        DBUserProfileFile file = new DBUserProfileFile();
        file.setBusinessId(fileBusinessId);
        file.setType(UserProfileFileType.AVATAR);
        file.setData(fileData.getBytes());
        // Here the link is set only from the file's side; the file is never added to
        // profile.getFiles().
        file.setProfile(profile);
        
        //Do
        file = userProfileFileRepository.save(file);
        DBUserProfile profileToCheck = userProfileRepository.findByBusinessId(profileBusinessId);
        // The size-1 check below depends on this refresh reloading the files collection, because
        // the in-memory profile never had the file added to it.
        userProfileRepository.refresh(profileToCheck);
        
        //Check
        assertThat(profile).isEqualTo(profileToCheck);
        assertThat(profileToCheck.getFiles()).hasSize(1);
        
        DBUserProfileFile fileToCheck = profileToCheck.getFiles().iterator().next();
        assertThat(fileToCheck).isNotNull();
        assertThat(fileToCheck.getBusinessId()).isEqualTo(fileBusinessId);
        assertThat(fileToCheck.getData()).isEqualTo(fileData.getBytes());
    }
    
    @Test
    public void shouldRemoveProfileFile() {
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
            
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        // The seeded profile has exactly one file. Clearing the collection and saving is expected
        // to delete it, which the refresh and empty check below confirm.
        profile.getFiles().clear();
        
        //Do
        userProfileRepository.saveAndFlush(profile);
        userProfileRepository.refresh(profile);
        
        //Check
        assertThat(profile.getFiles()).isEmpty();
    }
    
    @Test
    public void shouldRemoveProfileFileWithFileRepository() {
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
        
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        
        // Finds the file by its owning profile plus business id, then reloads it by primary key to
        // confirm that id resolves before it is deleted.
        DBUserProfileFile file = userProfileFileRepository.findByProfileAndBusinessId(profile, fileBusinessId);
        
        file = userProfileFileRepository.findOne(file.getId());
        assertThat(file).isNotNull();
            
        //Do
        userProfileFileRepository.delete(file);
            
        //Check
        file = userProfileFileRepository.findOne(file.getId());
        // The lookup above reuses the id read from the deleted instance; a null result shows the
        // row is gone.
        assertThat(file).isNull();
    }
}
