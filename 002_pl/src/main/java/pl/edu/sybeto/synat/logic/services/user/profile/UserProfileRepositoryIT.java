/*
 * Integration tests for UserProfileRepository. Besides the insert and removal checks on profile
 * files, they filter profiles with a UserProfileSpecification built from a UserProfileQuery. Each
 * filter test seeds one profile by calling shouldInsertUserProfileFileWithFileRepository, adds
 * custom properties through one of the private helpers, flushes, then runs findAll and asserts
 * whether anything matched. The helpers turn a value into DBUserProfileCustomProperty rows with a
 * transform function and stamp each row with a key and its owning profile. Every test runs in a
 * transaction that is rolled back afterwards, so the shared ids never clash between tests.
 */
package pl.edu.sybeto.synat.logic.services.user.profile;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.common.collect.Sets;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.james.mime4j.dom.datetime.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTransactionalTestNGSpringContextTests;
import org.springframework.test.context.transaction.TransactionConfiguration;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.user.UserProfileFileType;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping.DBDateTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping.DBIntegerTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping.DBStringSetTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileFileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileSpecification;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileFile;

/**
 * Component test for {@link pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileRepository}.
 */
@Test(groups = "component_test")
@ContextConfiguration("classpath:pl/edu/sybeto/synat/logic/services/user/profile/user-profile-service-test.xml")
@TransactionConfiguration(defaultRollback = true)
public class UserProfileRepositoryIT extends AbstractTransactionalTestNGSpringContextTests {
    /**
     * Random ids generated once per class load and reused by every test; the rollback after each
     * test keeps the reuse from causing duplicates.
     */
    private static final String profileBusinessId = UUID.randomUUID().toString();
    /**
     * Stored on the profile by both insert tests and looked up again in
     * shouldFetchUserProfileByUserCatalogId.
     */
    private static final String userCatalogId = UUID.randomUUID().toString();
    private static final String fileBusinessId = UUID.randomUUID().toString();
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
        profile.setUserCatalogId(userCatalogId);
        
        DBUserProfileFile file = new DBUserProfileFile();
        file.setBusinessId(fileBusinessId);
        file.setType(UserProfileFileType.AVATAR);
        file.setData(fileData.getBytes());
        file.setModifyTimestamp(fileDate);
        // The file is linked only through the profile's collection, so saving the profile alone is
        // expected to store the file too.
        profile.getFiles().add(file);
        
        //Do
        profile = userProfileRepository.save(profile);
        // Reads the profile back by its assigned id so the checks run against what the repository
        // returns.
        DBUserProfile profileToCheck = userProfileRepository.findOne(profile.getId());
        
        //Check
        assertThat(profile).isEqualTo(profileToCheck);
        assertThat(profileToCheck.getFiles()).hasSize(1);
        
        DBUserProfileFile fileToCheck = profileToCheck.getFiles().iterator().next();
        assertThat(fileToCheck).isNotNull();
        assertThat(fileToCheck.getBusinessId()).isEqualTo(fileBusinessId);
        assertThat(fileToCheck.getData()).isEqualTo(fileData.getBytes());
        assertThat(fileToCheck.getModifyTimestamp()).isEqualTo(fileDate);
    }
    
    @Test
    public void shouldInsertUserProfileFileWithFileRepository() {
        //Prepare
        DBUserProfile profile = new DBUserProfile();
        profile.setBusinessId(profileBusinessId);
        profile.setUserCatalogId(userCatalogId);
        // The profile is saved first so the file can point to an owner that is already stored.
        profile = userProfileRepository.save(profile);
        
        DBUserProfileFile file = new DBUserProfileFile();
        file.setBusinessId(fileBusinessId);
        file.setType(UserProfileFileType.AVATAR);
        file.setData(fileData.getBytes());
        // Only the file's side of the link is set; the profile's files collection is left
        // untouched.
        file.setProfile(profile);
        
        //Do
        file = userProfileFileRepository.saveAndFlush(file);
        // saveAndFlush above writes the file row at once, so this lookup and refresh read it back.
        // The size-1 check depends on refresh reloading the files collection, which the in-memory
        // profile never had the file added to.
        DBUserProfile profileToCheck = userProfileRepository.findByBusinessId(profileBusinessId);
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
            
        // The seeded profile holds exactly one file. Clearing the collection and saving it is
        // expected to delete that file, and the refresh proves the deletion by reloading.
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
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
        
        // Finds the file by owner and business id, then reloads it by primary key to confirm that
        // id resolves before deleting.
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
    
    /**
     * Depends on the seeding test having stored userCatalogId on the profile.
     */
    @Test
    public void shouldFetchUserProfileByUserCatalogId() {
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
            
        //Do
        DBUserProfile profile = userProfileRepository.findByUserCatalogId(userCatalogId);
            
        //Check
        assertThat(profile).isNotNull();
    }
    
    @Test
    public void shouldFetchUserProfileByMinNotificationSenInterval(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        // Stores the interval value 1 and flushes, so the query below sees it in the database.
        setNotificationSendInterval(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // A minimum of 1 against the stored 1 must match, so the lower bound is inclusive.
        query.setMinNotificationSendInterval(1);
        // findAll searches every profile in the database, not just the seeded one. isNotEmpty
        // proves at least one profile matched, and the negative tests pass only if no other stored
        // profile matches either.
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isNotEmpty();        
    }
    
    @Test
    public void shouldFetchUserProfileByMinAndMaxNotificationSenInterval(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setNotificationSendInterval(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        query.setMinNotificationSendInterval(1);
        // Setting both minimum and maximum to 1 brackets the stored value 1 exactly, so both
        // bounds must be inclusive to match.
        query.setMaxNotificationSendInterval(1);
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isNotEmpty();        
    }
    
    @Test
    public void shouldntFetchUserProfileByMinNotificationSenInterval(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setNotificationSendInterval(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // A minimum of 2 is above the stored 1, so the seeded profile must be left out.
        query.setMinNotificationSendInterval(2);
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isEmpty();        
    }
    
    @Test
    public void shouldntFetchUserProfileByMaxNotificationSenInterval(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setNotificationSendInterval(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // A maximum of 0 is below the stored 1, which must exclude the profile.
        query.setMaxNotificationSendInterval(0);
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isEmpty();        
    }
    
    @Test
    public void shouldFetchUserProfileByNotificationDateFrom(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        // Stores the current time as the last notification date.
        setLastNotificationDate(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // One millisecond before the epoch is earlier than any current timestamp, so the profile
        // must match.
        query.setLastNotificationDateFrom(new Date(-1));
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isNotEmpty();        
    }
    
    @Test
    public void shouldFetchUserProfileByNotificationDateTo(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setLastNotificationDate(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // One second past now leaves a margin over the timestamp stored just before, so the stored
        // date falls inside the bound.
        query.setLastNotificationDateTo(new Date(System.currentTimeMillis()+1000));
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isNotEmpty();        
    }
    
    @Test
    public void shouldFetchUserProfileByNotificationDateToAndFrom(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setLastNotificationDate(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // The range from the epoch to one second past now brackets the stored date.
        query.setLastNotificationDateFrom(new Date(0));
        query.setLastNotificationDateTo(new Date(System.currentTimeMillis()+1000));
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isNotEmpty();        
    }
    
    @Test
    public void shouldntFetchUserProfileByNotificationDateFrom(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setLastNotificationDate(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // A lower bound one second in the future is after the stored date, so nothing may match.
        query.setLastNotificationDateFrom(new Date(System.currentTimeMillis()+1000));
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isEmpty();        
    }
    
    
    @Test
    public void shouldntFetchUserProfileByNotificationDateTo(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
         
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setLastNotificationDate(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // An upper bound at the epoch is before the stored date, so nothing may match.
        query.setLastNotificationDateTo(new Date(0));
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isEmpty();        
    }
    
    @Test
    public void shouldFetchUserProfileByNotificationDateToAndMaxNotificationSenInterval(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
        
        //Init
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setLastNotificationDate(profile);
        // Both properties go on the same profile. The stored values meet both conditions of the
        // query: the date is before now plus one second, and the interval 1 is at most 2.
        setNotificationSendInterval(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        query.setLastNotificationDateTo(new Date(System.currentTimeMillis()+1000));
        query.setMaxNotificationSendInterval(2);
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isNotEmpty();        
    }
    
    @Test
    public void shouldFetchUserProfileByFlag(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
        
        //Init
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setFlags(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // ACTIVE is one of the two flags stored by setFlags.
        query.setFlag("ACTIVE");
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isNotEmpty();  
    }
    
    @Test
    public void shouldntFetchUserProfileByFlag(){
        //Prepare
        shouldInsertUserProfileFileWithFileRepository();
        
        //Init
        DBUserProfile profile = userProfileRepository.findByBusinessId(profileBusinessId);
        setFlags(profile);
        userProfileRepository.saveAndFlush(profile);
        
        //Do
        UserProfileQuery query=new UserProfileQuery();
        // ACTIVE1 begins with the stored flag ACTIVE but is not itself stored. The empty result
        // shows that a stored flag which is only a prefix of the requested one does not count.
        query.setFlag("ACTIVE1");
        List<DBUserProfile> profiles = userProfileRepository.findAll(new UserProfileSpecification(query));
            
        //Check
        assertThat(profiles).isEmpty();  
    }
    
    
    
    /**
     * Turns the flag set into custom property rows and adds them to the profile's collection,
     * which the caller's saveAndFlush then writes.
     */
    private void setFlags(DBUserProfile profile) {
        DBStringSetTransformFunction transformFunction = new DBStringSetTransformFunction();
        Set<String> flags=Sets.newHashSet("ACTIVE","INACTIVE");
        Set<DBUserProfileCustomProperty> props = transformFunction.apply(flags);
            
        for (DBUserProfileCustomProperty prop : props) {
            // The filter tests pass only if these key strings are the ones the specification
            // filters on.
            prop.setKey("flags");
            // Sets the row's owner; adding it to the profile's collection below sets only the
            // profile's side of the link.
            prop.setProfile(profile);
        }
        profile.getCustomProperties().addAll(props);
    }
        
    private void setLastNotificationDate(DBUserProfile profile) {
        DBDateTransformFunction transformFunction = new DBDateTransformFunction();
        // new Date() is read here, before the tests read System.currentTimeMillis() for their
        // bounds, so one second of margin covers the gap between the two.
        Set<DBUserProfileCustomProperty> props = transformFunction.apply(new Date());
            
        for (DBUserProfileCustomProperty prop : props) {
            prop.setKey("lastNotificationDate");
            prop.setProfile(profile);
        }
        profile.getCustomProperties().addAll(props);
    }
    
    private void setNotificationSendInterval(DBUserProfile profile) {
        DBIntegerTransformFunction transformFunction = new DBIntegerTransformFunction();
        // The stored interval is 1; the interval tests choose their bounds of 0, 1 and 2 around
        // it.
        Set<DBUserProfileCustomProperty> props = transformFunction.apply(1);
            
        for (DBUserProfileCustomProperty prop : props) {
            // As with the flags, this key must be the one the specification looks up for the
            // interval filters.
            prop.setKey("notificationsSendInterval");
            prop.setProfile(profile);
        }
        profile.getCustomProperties().addAll(props);
    }
}
