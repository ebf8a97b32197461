/*
 * Integration tests that drive the inherited userCatalog through user and group create, read,
 * update and delete, through assigning users to groups and groups to parent groups, and through
 * reading computed effective groups and roles. A @BeforeClass method builds static User and Group
 * fixtures once. Each test adds the fixtures it needs, calls catalog methods, and compares what it
 * loads with sets rebuilt from the fixtures' getters. Groups form a tree: assignGroup(child,
 * parent) gives the child one parent id. A user's effective groups are its direct groups plus all
 * their ancestors, and its effective roles are its own roles joined with those groups' roles.
 */
package pl.edu.sybeto.synat.services.usercatalog.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertNull;
import static org.testng.AssertJUnit.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.CrossDomainOperationException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.DomainNotSupportedException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.GroupAssigmentException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.GroupExistsException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.GroupNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserExistsException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData.UserDataParts;

/**
 * User catalog integration tests.
 */
public class UserCatalogIT extends UserCatalogTestHelper {

    /**
     * User fixtures shared by all tests. user1 is the fully populated user. user2 and user3 reuse
     * one of its external identifiers in the same domain and in another domain. user4 has no
     * domain, user5 is a second domain1 user with its own roles, and user6 uses an unsupported
     * domain. Later tests build expected sets from these getters, so the values set here are the
     * reference data.
     */
    private static User user1;
    private static User user2;
    private static User user3;
    private static User user4;
    private static User user5;
    private static User user6;
    
    /**
     * Group fixtures. group1, group2, group3 and group5 sit in domain1 with overlapping role pairs
     * ({1,2}, {2,3}, {3,4}, {4,5} of groupRoleN), so the union of roles is smaller than the sum of
     * their sizes. group4 is in domain2 for cross-domain checks, group6 has a null domain and
     * group7 an unsupported one.
     */
    private static Group group1;
    private static Group group2;
    private static Group group3;
    private static Group group4;
    private static Group group5;
    private static Group group6;
    private static Group group7;
    
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Runs once before any test in the class, which is why the fixtures are static. It only builds
     * in-memory objects and makes no catalog calls, so every test still starts by adding what it
     * needs.
     */
    @BeforeClass
    public static void setUpOnce() {
        
        // These locals are reused for each fixture. Each reuse is preceded by a fresh HashSet or
        // HashMap rather than a clear(), so a collection already handed to one fixture's setter is
        // never changed when the next fixture is built.
        Set<String> identifiers;
        Set<String> roles;
        Map<String, String> attributes;
        Set<String> flags;
        Set<String> groupRoles;
        GroupName groupName;
        
        // Users
        
        user1 = new User();
        // user1 gets one identifier in each of namespace1, namespace2 and namespace3, written as
        // "namespace:identifier". Because namespace1 holds exactly one value,
        // fetchUserIndentifiers(user1, "namespace1") can be checked with iterator().next(). The
        // value namespace1:identifier1 is shared with user2 and user3 on purpose.
        identifiers = new HashSet<String>();
        identifiers.add("namespace1:identifier1");
        identifiers.add("namespace2:identifier1");
        identifiers.add("namespace3:identifier3");
        roles = new HashSet<String>();
        roles.add("role1");
        roles.add("role2");
        roles.add("role3");
        // Three attributes let the CRUD test remove one key (key1), overwrite one (key2) and add
        // one (key4) in a single update.
        attributes = new HashMap<String, String>();
        attributes.put("key1", "attribute1");
        attributes.put("key2", "attribute2");
        attributes.put("key3", "attribute3");
        flags = new HashSet<String>();
        flags.add("flag1");
        flags.add("flag2");
        flags.add("flag3");
        // user1's internal id is "user1-id" in domain1. loadUser and deleteUser accept either this
        // id or one of the external identifiers as their first argument.
        user1.setId("user1-id");
        user1.setDomain("domain1");
        user1.setIdentifiers(identifiers);
        user1.setRoles(roles);
        user1.setAttributes(attributes);
        user1.setFlags(flags);

        // user2 repeats user1's external identifier namespace1:identifier1 in the same domain1.
        // testAddUserWithExistingExternalIdInTheSameDomain expects addUser to reject it with
        // UserExistsException even though the internal id differs.
        user2 = new User();
        identifiers = new HashSet<String>();
        identifiers.add("namespace1:identifier1");
        user2.setId("user2-id");
        user2.setDomain("domain1");
        user2.setIdentifiers(identifiers);
        
        // user3 repeats the same external identifier but in domain2.
        // testAddUserWithExistingExternalIdInAnotherDomain expects this to be accepted, so
        // external identifiers only have to be unique within a domain.
        user3 = new User();
        identifiers = new HashSet<String>();
        identifiers.add("namespace1:identifier1");
        user3.setId("user3-id");
        user3.setDomain("domain2");
        user3.setIdentifiers(identifiers);

        // user4 has only an id: no domain, identifiers, roles, attributes or flags.
        // testAddUserWithEmptyDomain expects the catalog to store it under "default-domain".
        user4 = new User();
        user4.setId("user4-id");
        
        // user5 has roles role5..role7, none shared with user1. In the complex hierarchy tests, a
        // role in user5's effective set can therefore only come from user5 itself or from group5
        // and group1.
        user5 = new User();
        roles = new HashSet<String>();
        roles.add("role5");
        roles.add("role6");
        roles.add("role7");
        user5.setId("user5-id");
        user5.setDomain("domain1");
        user5.setRoles(roles);
        
        // user6's domain is one the catalog does not support. addUser is expected to throw
        // DomainNotSupportedException.
        user6 = new User();
        user6.setId("user6-id");
        user6.setDomain("not-supported-domain");
        
        // Groups
        
        groupName = new GroupName("domain1", "group1-name");
        // group1 roles {groupRole1, groupRole2}. In every hierarchy test group1 is the topmost
        // ancestor, so its roles reach every user below it.
        groupRoles = new HashSet<String>();
        groupRoles.add("groupRole1");
        groupRoles.add("groupRole2");
        group1 = new Group();
        group1.setId("group1-id");
        group1.setGroupName(groupName);
        group1.setRoles(groupRoles);
        
        // group2 roles {groupRole2, groupRole3} are fully covered by group1 ∪ group3. That is why
        // expected role sets in some tests stay the same when group2 drops out or is left out.
        groupName = new GroupName("domain1", "group2-name");
        groupRoles = new HashSet<String>();
        groupRoles.add("groupRole2");
        groupRoles.add("groupRole3");
        group2 = new Group();
        group2.setId("group2-id");
        group2.setGroupName(groupName);
        group2.setRoles(groupRoles);
        
        // group3 roles {groupRole3, groupRole4}. In the complex tests it is a direct child of
        // group1 and a direct group of user1, giving user1 a second path to group1.
        groupName = new GroupName("domain1", "group3-name");
        groupRoles = new HashSet<String>();
        groupRoles.add("groupRole3");
        groupRoles.add("groupRole4");
        group3 = new Group();
        group3.setId("group3-id");
        group3.setGroupName(groupName);
        group3.setRoles(groupRoles);
        
        // group4 is in domain2 while user1 and the other groups are in domain1. Every assign or
        // unassign across that boundary is expected to throw CrossDomainOperationException. It has
        // no roles because none of its tests read roles.
        groupName = new GroupName("domain2", "group4-name");
        group4 = new Group();
        group4.setId("group4-id");
        group4.setGroupName(groupName);

        // group5 roles {groupRole4, groupRole5}. groupRole5 belongs to no other group, so its
        // presence in an effective set shows that group5 was reached.
        groupName = new GroupName("domain1", "group5-name");
        groupRoles = new HashSet<String>();
        groupRoles.add("groupRole4");
        groupRoles.add("groupRole5");
        group5 = new Group();
        group5.setId("group5-id");
        group5.setGroupName(groupName);
        group5.setRoles(groupRoles);

        // group6 is built with a null domain. testAddGroupWithEmptyDomain looks it up under
        // "default-domain", expecting the same defaulting as for users.
        groupName = new GroupName(null, "group6-name");
        group6 = new Group();
        group6.setId("group6-id");
        group6.setGroupName(groupName);

        // group7's domain is unsupported, so addGroup is expected to throw
        // DomainNotSupportedException.
        groupName = new GroupName("not-supported-domain", "group7-name");
        group7 = new Group();
        group7.setId("group7-id");
        group7.setGroupName(groupName);
    }

    /**
     * Walks one user through create, read, update, domain change and delete. Each step's result is
     * checked by a fresh loadUser call rather than by the object passed in.
     */
    @Test
    public void testUserCRUD() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1); // create

        // UserDataParts.ALL is passed so identifiers, roles, flags and attributes are all
        // populated for comparison. Set and map equality ignores HashSet iteration order.
        User loadedUser = userCatalog.loadUser(user1.getId(),
                user1.getDomain(), UserDataParts.ALL).getUser(); // read
        // Then
        assertNotNull(loadedUser);
        assertEquals(loadedUser.getId(), user1.getId());
        assertEquals(loadedUser.getDomain(), user1.getDomain());
        assertThat(loadedUser.getIdentifiers()).isEqualTo(user1.getIdentifiers());
        assertThat(loadedUser.getRoles()).isEqualTo(user1.getRoles());
        assertThat(loadedUser.getFlags()).isEqualTo(user1.getFlags());
        assertThat(loadedUser.getAttributes()).isEqualTo(user1.getAttributes());
        
        // When
        Set<String> identifiers = new HashSet<String>(user1.getIdentifiers());
        identifiers.remove("namespace1:identifier1");
        identifiers.add("namespace4:identifier4");
        Set<String> roles = new HashSet<String>(user1.getRoles());
        roles.remove("role1");
        roles.add("role4");
        Map<String, String> attributes = new HashMap<String, String>(user1.getAttributes());
        attributes.remove("key1");
        attributes.put("key2", "new-attribute2");
        attributes.put("key4", "attribute4");
        Set<String> flags = new HashSet<String>(user1.getFlags());
        flags.remove("flag1");
        flags.add("flag4");
        loadedUser.setIdentifiers(identifiers);
        loadedUser.setRoles(roles);
        loadedUser.setAttributes(attributes);
        loadedUser.setFlags(flags);
        // updateUser replaces all four collections with the given ones rather than merging them.
        // The assertions below expect exactly the edited sets: removed entries disappear and
        // key2's value is overwritten.
        userCatalog.updateUser(loadedUser); // update
        
        // The two-argument loadUser is enough here, so these four collections are expected back
        // without naming a UserDataParts value.
        loadedUser = userCatalog.loadUser(user1.getId(), user1.getDomain()).getUser();
        // Then
        assertNotNull(loadedUser);
        assertEquals(loadedUser.getId(), user1.getId());
        assertEquals(loadedUser.getDomain(), user1.getDomain());
        assertThat(loadedUser.getIdentifiers()).isEqualTo(identifiers);
        assertThat(loadedUser.getRoles()).isEqualTo(roles);
        assertThat(loadedUser.getFlags()).isEqualTo(flags);
        assertThat(loadedUser.getAttributes()).isEqualTo(attributes);
        
        // When
        loadedUser.setDomain("new-domain");
        userCatalog.updateUser(loadedUser); // update

        // A null domain makes loadUser look the user up by internal id alone. The returned domain
        // is still domain1, not "new-domain".
        loadedUser = userCatalog.loadUser(user1.getId(), null).getUser(); // read no need to specify domain
        // Then
        assertEquals(user1.getDomain(), loadedUser.getDomain());
        
        // When
        userCatalog.deleteUser(user1.getId(), user1.getDomain()); // delete
        // After deleteUser, loadUser returns null rather than throwing. Other tests rely on this
        // null-on-missing contract.
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain());
        // Then
        assertNull(loadedUserData);
    }

    /**
     * Checks that clearing a user's collections works the same whether null or empty collections
     * are passed to updateUser. CollectionUtils.isEmpty and MapUtils.isEmpty accept both null and
     * empty, so either stored form passes.
     */
    @Test
    public void testUserDeleteRolesIdentifiersFlagsAttribbutes() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1); // create

        User loadedUser = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.ALL).getUser(); // read
        // Then
        assertNotNull(loadedUser);
        assertEquals(loadedUser.getId(), user1.getId());
        assertEquals(loadedUser.getDomain(), user1.getDomain());
        assertThat(loadedUser.getIdentifiers()).isEqualTo(user1.getIdentifiers());
        assertThat(loadedUser.getRoles()).isEqualTo(user1.getRoles());
        assertThat(loadedUser.getFlags()).isEqualTo(user1.getFlags());
        assertThat(loadedUser.getAttributes()).isEqualTo(user1.getAttributes());

        // When
        loadedUser.setIdentifiers(null);
        loadedUser.setRoles(null);
        loadedUser.setAttributes(null);
        loadedUser.setFlags(null);
        userCatalog.updateUser(loadedUser); // update

        loadedUser = userCatalog.loadUser(user1.getId(), user1.getDomain()).getUser();
        // Then
        assertNotNull(loadedUser);
        assertEquals(loadedUser.getId(), user1.getId());
        assertEquals(loadedUser.getDomain(), user1.getDomain());
        assertTrue(CollectionUtils.isEmpty(loadedUser.getIdentifiers()));
        assertTrue(CollectionUtils.isEmpty(loadedUser.getRoles()));
        assertTrue(CollectionUtils.isEmpty(loadedUser.getFlags()));
        assertTrue(MapUtils.isEmpty(loadedUser.getAttributes()));

        // When
        userCatalog.deleteUser(user1.getId(), user1.getDomain()); // delete
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain());
        // Then
        assertNull(loadedUserData);

        // When
        userCatalog.addUser(user1); // create

        loadedUser = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.ALL).getUser(); // read
        // Then
        assertNotNull(loadedUser);
        assertEquals(loadedUser.getId(), user1.getId());
        assertEquals(loadedUser.getDomain(), user1.getDomain());
        assertThat(loadedUser.getIdentifiers()).isEqualTo(user1.getIdentifiers());
        assertThat(loadedUser.getRoles()).isEqualTo(user1.getRoles());
        assertThat(loadedUser.getFlags()).isEqualTo(user1.getFlags());
        assertThat(loadedUser.getAttributes()).isEqualTo(user1.getAttributes());
        
        // When
        loadedUser.setIdentifiers(new HashSet<String>());
        loadedUser.setRoles(new HashSet<String>());
        loadedUser.setAttributes(new HashMap<String, String>());
        loadedUser.setFlags(new HashSet<String>());
        userCatalog.updateUser(loadedUser); // update
        
        loadedUser = userCatalog.loadUser(user1.getId(), user1.getDomain()).getUser();
        // Then
        assertNotNull(loadedUser);
        assertEquals(loadedUser.getId(), user1.getId());
        assertEquals(loadedUser.getDomain(), user1.getDomain());
        assertTrue(CollectionUtils.isEmpty(loadedUser.getIdentifiers()));
        assertTrue(CollectionUtils.isEmpty(loadedUser.getRoles()));
        assertTrue(CollectionUtils.isEmpty(loadedUser.getFlags()));
        assertTrue(MapUtils.isEmpty(loadedUser.getAttributes()));
    }
    
    /**
     * Checks that effective roles are recomputed after a user's or a group's own roles change. The
     * chain is user1 → group1 → group2.
     */
    @Test
    public void testUserEffectiveRolesAfterDeletionOfSomeRoles() throws Exception {
        // Given
        userCatalog.addUser(user1); // create
        userCatalog.addGroup(group1); // create
        userCatalog.addGroup(group2); // create
        userCatalog.assignUser(user1.getId(), group1.getGroupName());
        // Order matters: both groups must exist before assignGroup, and group1 becomes the child
        // of group2.
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());

        // When
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), null, UserDataParts.EFFECTIVE_ROLES);
        // Then
        assertNotNull(loadedUserData);
        // Expected union: role1..3 from user1, groupRole1,2 from group1 and groupRole2,3 from
        // group2, giving {role1, role2, role3, groupRole1, groupRole2, groupRole3}, six roles.
        Set<String> expectedEffectiveRoles = new HashSet<String>();
        expectedEffectiveRoles.addAll(user1.getRoles());
        expectedEffectiveRoles.addAll(group1.getRoles());
        expectedEffectiveRoles.addAll(group2.getRoles());
        assertThat(loadedUserData.getEffectiveRoles()).isEqualTo(expectedEffectiveRoles);

        // When
        loadedUserData.getUser().setRoles(new HashSet<String>());
        userCatalog.updateUser(loadedUserData.getUser());
        
        loadedUserData = userCatalog.loadUser(user1.getId(), null, UserDataParts.EFFECTIVE_ROLES);
        // Then
        expectedEffectiveRoles.removeAll(user1.getRoles());
        assertThat(loadedUserData.getEffectiveRoles()).isEqualTo(expectedEffectiveRoles);

        // When
        Group loadedGroup1 = userCatalog.loadGroup(group1.getGroupName());
        // Clearing group1's roles should leave only group2's {groupRole2, groupRole3}. groupRole2
        // survives because group2 also carries it, and groupRole1 disappears.
        loadedGroup1.setRoles(new HashSet<String>());
        userCatalog.updateGroup(loadedGroup1); // update

        loadedUserData = userCatalog.loadUser(user1.getId(), null, UserDataParts.EFFECTIVE_ROLES);
        // Then
        expectedEffectiveRoles.clear();
        expectedEffectiveRoles.addAll(group2.getRoles());
        assertThat(loadedUserData.getEffectiveRoles()).isEqualTo(expectedEffectiveRoles);
    }
    
    /**
     * deleteUser is given an external identifier instead of the internal id. Reading back by
     * internal id must then return null.
     */
    @Test
    public void testDeleteUserWithExternalId() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1); // create
        userCatalog.deleteUser("namespace1:identifier1", user1.getDomain()); // delete by external id
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain());
        // Then
        assertNull(loadedUserData);
    }

    /**
     * user4 has no domain, so after addUser the stored user is expected to report
     * "default-domain". It is loaded with a null domain since its final domain is what is under
     * test.
     */
    @Test
    public void testAddUserWithEmptyDomain() throws Exception {
        // Given

        // When
        userCatalog.addUser(user4); // create
        
        UserData loadedUserData = userCatalog.loadUser(user4.getId(), null);
        // Then
        assertEquals(loadedUserData.getUser().getDomain(), "default-domain");
    }

    /**
     * TestNG passes this test only if DomainNotSupportedException escapes addUser. Any other
     * outcome, including no exception, fails it.
     */
    @Test(expectedExceptions=DomainNotSupportedException.class)
    public void testAddUserWithNotSupportedDomain() throws Exception {
        // Given

        // When
        userCatalog.addUser(user6);
        // Then throws exception
    }
    
    /**
     * The second user shares only user1's internal id (no domain, no identifiers). It must still
     * be rejected, so internal ids are unique regardless of the domain given.
     */
    @Test(expectedExceptions=UserExistsException.class)
    public void testAddUserWithExistingInternalId() throws Exception {
        // Given
        userCatalog.addUser(user1); // create
        
        User user = new User();
        user.setId(user1.getId());
        
        // When
        userCatalog.addUser(user);
        // Then throws exception
    }

    /**
     * user2 differs from user1 in internal id but shares namespace1:identifier1 in domain1, so a
     * per-domain uniqueness rule on external identifiers must reject it.
     */
    @Test(expectedExceptions=UserExistsException.class)
    public void testAddUserWithExistingExternalIdInTheSameDomain() throws Exception {
        // Given
        userCatalog.addUser(user1); // create
        
        // When
        userCatalog.addUser(user2); // cant create because of constraint violation of external id
        // Then throws exception
    }
    
    /**
     * Same external identifier in two domains: both users are stored, each keeps its own domain,
     * and each reports namespace1:identifier1 for namespace1.
     */
    @Test
    public void testAddUserWithExistingExternalIdInAnotherDomain() throws Exception {
        // Given
        userCatalog.addUser(user1); // create
        
        // When
        userCatalog.addUser(user3); // can create user input external id does not violate external id constraint
        UserData loadedUserData1 = userCatalog.loadUser(user1.getId(), null);
        UserData loadedUserData3 = userCatalog.loadUser(user3.getId(), null);
        assertEquals(loadedUserData1.getUser().getDomain(), user1.getDomain());
        assertEquals(loadedUserData3.getUser().getDomain(), user3.getDomain());

        // fetchUserIndentifiers filters a user's identifiers by namespace prefix. Each of these
        // users has one namespace1 identifier, so each set has one element.
        Set<String> fetchedIdentifiers1 = userCatalog.fetchUserIndentifiers(user1.getId(), "namespace1");
        Set<String> fetchedIdentifiers3 = userCatalog.fetchUserIndentifiers(user3.getId(), "namespace1");

        // iterator().next() throws NoSuchElementException on an empty set, which would fail the
        // test instead of reaching the assertion.
        String fetchedIdentifier1 = fetchedIdentifiers1.iterator().next();
        String fetchedIdentifier3 = fetchedIdentifiers3.iterator().next();
        
        assertEquals("namespace1:identifier1", fetchedIdentifier1);
        assertEquals("namespace1:identifier1", fetchedIdentifier3);
    }
    
    /**
     * Nothing has been added, so updateUser on user1 must throw UserNotFoundException instead of
     * creating the user.
     */
    @Test(expectedExceptions=UserNotFoundException.class)
    public void testUpdateNonExistingUser() throws Exception {
        // Given

        // When
        userCatalog.updateUser(user1);
        // Then throws exception
    }

    /**
     * deleteUser with a null domain on an unknown id must throw UserNotFoundException. This
     * differs from loadUser, which returns null for a missing user.
     */
    @Test(expectedExceptions=UserNotFoundException.class)
    public void testDeleteNonExistingUser() throws Exception {
        // Given

        // When
        userCatalog.deleteUser(user1.getId(), null);
        // Then throws exception
    }

    /**
     * Loading by internal id with a null domain returns the user with its stored domain.
     */
    @Test
    public void testLoadUserByInternalId() throws Exception {
        // Given
        userCatalog.addUser(user1); // create

        // When
        UserData loadedUserData1 = userCatalog.loadUser(user1.getId(), null);
        assertEquals(loadedUserData1.getUser().getDomain(), user1.getDomain());
    }
    
    /**
     * When a domain is given, it must match. The right internal id with "wrong-domain" yields null
     * rather than the user.
     */
    @Test
    public void testLoadUserByInternalIdWithWrongDomainSpecified() throws Exception {
        // Given
        userCatalog.addUser(user1); // create

        // When
        String domain = "wrong-domain";

        UserData loadedUserData = userCatalog.loadUser(user1.getId(), domain);
        // Then
        assertNull(loadedUserData);
    }

    /**
     * The identifier taken is whichever one HashSet iteration yields first. Any of user1's three
     * external identifiers must resolve to internal id user1-id in domain1.
     */
    @Test
    public void testLoadUserByExternalId() throws Exception {
        // Given
        userCatalog.addUser(user1); // create

        // When
        String identifier = user1.getIdentifiers().iterator().next();
        UserData loadedUserData = userCatalog.loadUser(identifier, user1.getDomain());
        // Then
        assertNotNull(loadedUserData);
        assertEquals(loadedUserData.getUser().getId(), user1.getId());
    }
    
    /**
     * External-identifier lookup is also domain-scoped: a real identifier with "wrong-domain"
     * returns null.
     */
    @Test
    public void testLoadUserByExternalIdWithWrongDomain() throws Exception {
        // Given
        userCatalog.addUser(user1); // create

        // When
        String identifier = user1.getIdentifiers().iterator().next();
        String domain = "wrong-domain";
        UserData loadedUserData = userCatalog.loadUser(identifier, domain);
        // Then
        assertNull(loadedUserData);
    }
    
    /**
     * Chain user1 → group1 → group2 → group3, built by assigning each group as the child of the
     * next. Effective roles must include every ancestor, not only the direct group.
     */
    @Test
    public void testLoadUserWithEffectiveRoles() throws Exception {
        // Given
        userCatalog.addUser(user1);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.assignUser(user1.getId(), group1.getGroupName());
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group3.getGroupName());

        // When
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), null, UserDataParts.EFFECTIVE_ROLES);

        // Then
        assertNotNull(loadedUserData);
        // Expected union: role1..3 from user1 plus groupRole1..4 from the three groups, which is
        // seven roles. The overlapping groupRole2 and groupRole3 collapse because this is a set.
        Set<String> expectedEffectiveRoles = new HashSet<String>();
        expectedEffectiveRoles.addAll(user1.getRoles());
        expectedEffectiveRoles.addAll(group1.getRoles());
        expectedEffectiveRoles.addAll(group2.getRoles());
        expectedEffectiveRoles.addAll(group3.getRoles());
        assertThat(loadedUserData.getEffectiveRoles()).isEqualTo(expectedEffectiveRoles);
    }

    /**
     * Same chain as the previous test, used to contrast direct groups with effective groups.
     */
    @Test
    public void testLoadUserWithEffectiveGroups() throws Exception {
        // Given
        userCatalog.addUser(user1);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.assignUser(user1.getId(), group1.getGroupName());
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group3.getGroupName());

        // When
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), null);

        // Then
        assertNotNull(loadedUserData);
        Set<GroupName> expectedDirectGroups = new HashSet<GroupName>();
        expectedDirectGroups.add(group1.getGroupName());
        assertThat(loadedUserData.getDirectGroups()).isEqualTo(expectedDirectGroups);

        // When
        loadedUserData = userCatalog.loadUser(user1.getId(), null, UserDataParts.EFFECTIVE_GROUPS);

        // Then
        assertNotNull(loadedUserData);
        Set<GroupName> expectedEffectiveGroups = new HashSet<GroupName>();
        expectedEffectiveGroups.add(group1.getGroupName());
        expectedEffectiveGroups.add(group2.getGroupName());
        expectedEffectiveGroups.add(group3.getGroupName());
        assertThat(loadedUserData.getEffectiveGroups()).isEqualTo(expectedEffectiveGroups);
    }
    
    /**
     * An empty catalog must return null for a load by internal id. This shows that no test data
     * survives from earlier tests.
     */
    @Test
    public void testLoadNonExistingUserWithInternalId() throws Exception {
        // Given

        // When
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), null);
        // Then
        assertNull(loadedUserData);
    }

    /**
     * The same null result is expected when loading by external identifier in the right domain.
     */
    @Test
    public void testLoadNonExistingUserWithExternalId() throws Exception {
        // Given

        // When
        String identifier = user1.getIdentifiers().iterator().next();
        UserData loadedUserData = userCatalog.loadUser(identifier, user1.getDomain());
        // Then
        assertNull(loadedUserData);
    }

    /**
     * Only namespace1 is asked for, so the returned set should be {namespace1:identifier1} even
     * though user1 also has namespace2 and namespace3 identifiers.
     */
    @Test
    public void testfetchUserIndentifiers() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1); // create
        Set<String> fetchedIdentifiers = userCatalog.fetchUserIndentifiers(user1.getId(), "namespace1");
        String fetchedIdentifier = fetchedIdentifiers.iterator().next();
        // Then
        assertEquals("namespace1:identifier1", fetchedIdentifier);
    }
    
    /**
     * Group lifecycle keyed by GroupName (domain plus name), not by id. Name and domain are
     * compared field by field.
     */
    @Test
    public void testGroupCRUD() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1); // create

        Group loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertNotNull(loadedGroup);
        assertEquals(group1.getGroupName().getName(), loadedGroup.getGroupName().getName());
        assertEquals(group1.getGroupName().getDomain(), loadedGroup.getGroupName().getDomain());

        // When
        Set<String> roles = new HashSet<String>();
        roles.add("role1");
        // Group roles are replaced on update: group1's {groupRole1, groupRole2} become exactly
        // {role1}.
        loadedGroup.setRoles(roles);
        userCatalog.updateGroup(loadedGroup); // update
        
        loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertThat(loadedGroup.getRoles()).isEqualTo(roles);
        
        // When
        userCatalog.deleteGroup(loadedGroup.getGroupName(), true); // delete
        loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertNull(loadedGroup);
    }

    /**
     * Same null-versus-empty check as the user test, applied to group roles. It also shows that a
     * deleted group name can be added again.
     */
    @Test
    public void testGroupDeleteRoles() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1); // create

        Group loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertNotNull(loadedGroup);
        assertEquals(group1.getGroupName().getName(), loadedGroup.getGroupName().getName());
        assertEquals(group1.getGroupName().getDomain(), loadedGroup.getGroupName().getDomain());

        // When
        loadedGroup.setRoles(null);
        userCatalog.updateGroup(loadedGroup); // update

        loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertTrue(CollectionUtils.isEmpty(loadedGroup.getRoles()));

        // When
        userCatalog.deleteGroup(loadedGroup.getGroupName(), true); // delete
        loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertNull(loadedGroup);

        // When
        userCatalog.addGroup(group1); // create

        loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertNotNull(loadedGroup);
        assertEquals(group1.getGroupName().getName(), loadedGroup.getGroupName().getName());
        assertEquals(group1.getGroupName().getDomain(), loadedGroup.getGroupName().getDomain());

        // When
        loadedGroup.setRoles(new HashSet<String>());
        userCatalog.updateGroup(loadedGroup); // update
        
        loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertTrue(CollectionUtils.isEmpty(loadedGroup.getRoles()));
        
    }
    
    /**
     * group6's null domain is resolved on add. The group is then found under
     * GroupName("default-domain", "group6-name").
     */
    @Test
    public void testAddGroupWithEmptyDomain() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group6); // create

        Group loadedGroup = userCatalog.loadGroup(new GroupName("default-domain", group6.getGroupName().getName()));
        
        // Then
        assertNotNull(loadedGroup);
    }

    @Test(expectedExceptions=DomainNotSupportedException.class)
    public void testAddGroupWithNotSupportedDomain() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group7);
        // Then throws exception
    }
    
    /**
     * Adding group1 twice in one test must throw GroupExistsException on the second call.
     */
    @Test(expectedExceptions=GroupExistsException.class)
    public void testAddExistingGroup() throws Exception {
        // Given
        userCatalog.addGroup(group1); // create
        
        // When
        userCatalog.addGroup(group1);
        // Then throws exception
    }

    /**
     * Checks that parentId is controlled only by assignGroup. A parentId set on the object given
     * to addGroup or updateGroup is ignored.
     */
    @Test
    public void testAddAndUpdateGroupWithParentIdSet() throws Exception {
        // Given
        Group group = new Group();
        group.setId("id");
        group.setGroupName(new GroupName("domain1", "name"));
        // group1 must be added before the child, but assignment still has to go through
        // assignGroup. The parentId set here is expected to be dropped.
        group.setParentId(group1.getId());
        userCatalog.addGroup(group1); // create
        
        // When
        userCatalog.addGroup(group); // create
        Group loadedGroup = userCatalog.loadGroup(group.getGroupName());

        // Then
        assertNull(loadedGroup.getParentId());
        
        // When
        userCatalog.assignGroup(group.getGroupName(), group1.getGroupName());
        loadedGroup = userCatalog.loadGroup(group.getGroupName());

        // Then
        assertEquals(loadedGroup.getParentId(), group1.getId());

        // When
        Group groupToUpgrade = new Group();
        groupToUpgrade.setId("id");
        groupToUpgrade.setGroupName(new GroupName("domain1", "name"));
        String newParentId = "newParentId";
        Set<String> roles = new HashSet<String>();
        roles.add("roleToUpgrade");
        groupToUpgrade.setRoles(roles);
        // "newParentId" names no existing group. updateGroup is expected to apply the roles but
        // keep the parent id that assignGroup set.
        groupToUpgrade.setParentId(newParentId);
        userCatalog.updateGroup(groupToUpgrade);
        
        loadedGroup = userCatalog.loadGroup(group.getGroupName());
        // Then
        assertThat(loadedGroup.getRoles()).isEqualTo(roles);
        assertEquals(loadedGroup.getParentId(), group1.getId());
    }
    
    /**
     * No group was added, so loadGroup returns null rather than throwing.
     */
    @Test
    public void testLoadNonExistingGroup() throws Exception {
        // Given

        // When
        GroupName groupName = group1.getGroupName();
        Group loadedGroup = userCatalog.loadGroup(groupName);
        
        // Then
        assertNull(loadedGroup);
    }

    /**
     * Hierarchy: group1 is the root, group5 and group3 are its children, and group2 is a child of
     * group5. user1 is in group2 and group3, user5 is in group5. Changing group5's roles must
     * update the effective roles of users below it and of user5, while effective groups stay
     * unchanged.
     */
    @Test
    public void testUpdateGroupInComplexGroupUserStructure() throws Exception {
        // Given
        
        userCatalog.addUser(user1);
        userCatalog.addUser(user5);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.addGroup(group5);
        // Parents are always added before assigning children to them. The order of the three
        // assignGroup calls does not matter, since each links only existing groups.
        userCatalog.assignGroup(group5.getGroupName(), group1.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group5.getGroupName());
        userCatalog.assignGroup(group3.getGroupName(), group1.getGroupName());
        userCatalog.assignUser(user1.getId(), group2.getGroupName());
        userCatalog.assignUser(user1.getId(), group3.getGroupName());
        userCatalog.assignUser(user5.getId(), group5.getGroupName());
        
        // user1's effective groups: group2 → group5 → group1 and group3 → group1, giving {group1,
        // group2, group3, group5}. Roles: role1..3 plus groupRole1..5, eight in total.
        Set<GroupName> expectedEffectiveGroups1 = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles1 = new HashSet<String>();
        expectedEffectiveGroups1.add(group1.getGroupName());
        expectedEffectiveGroups1.add(group2.getGroupName());
        expectedEffectiveGroups1.add(group3.getGroupName());
        expectedEffectiveGroups1.add(group5.getGroupName());
        expectedEffectiveRoles1.addAll(user1.getRoles());
        expectedEffectiveRoles1.addAll(group1.getRoles());
        expectedEffectiveRoles1.addAll(group2.getRoles());
        expectedEffectiveRoles1.addAll(group3.getRoles());
        expectedEffectiveRoles1.addAll(group5.getRoles());

        // user5 reaches only group5 → group1, so its effective groups are {group1, group5}. Its
        // roles are role5..7 plus groupRole1, 2, 4 and 5, seven in total.
        Set<GroupName> expectedEffectiveGroups2 = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles2 = new HashSet<String>();
        expectedEffectiveGroups2.add(group1.getGroupName());
        expectedEffectiveGroups2.add(group5.getGroupName());
        expectedEffectiveRoles2.addAll(user5.getRoles());
        expectedEffectiveRoles2.addAll(group1.getRoles());
        expectedEffectiveRoles2.addAll(group5.getRoles());
        
        // When
        UserData loadedUserData1 = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        UserData loadedUserData2 = userCatalog.loadUser(user5.getId(), user5.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        // Then
        assertNotNull(loadedUserData1);
        assertNotNull(loadedUserData1);
        
        Set<GroupName> loadedEffectiveGroups1 = loadedUserData1.getEffectiveGroups();
        Set<String> loadedEffectiveRoles1 = loadedUserData1.getEffectiveRoles();
        assertThat(loadedEffectiveGroups1).isEqualTo(expectedEffectiveGroups1);
        assertThat(loadedEffectiveRoles1).isEqualTo(expectedEffectiveRoles1);
        
        Set<GroupName> loadedEffectiveGroups2 = loadedUserData2.getEffectiveGroups();
        Set<String> loadedEffectiveRoles2 = loadedUserData2.getEffectiveRoles();
        assertThat(loadedEffectiveGroups2).isEqualTo(expectedEffectiveGroups2);
        assertThat(loadedEffectiveRoles2).isEqualTo(expectedEffectiveRoles2);

        // When
        Group loadedGroup = userCatalog.loadGroup(group5.getGroupName());
        assertNotNull(loadedGroup);
        // group5's new roles {groupRole1, groupRole10, groupRole11} replace {groupRole4,
        // groupRole5}. groupRole1 duplicates a group1 role, which checks that duplicates collapse.
        Set<String> roles = new HashSet<String>();
        roles.add("groupRole1");
        roles.add("groupRole10");
        roles.add("groupRole11");
        loadedGroup.setRoles(roles);
        userCatalog.updateGroup(loadedGroup); // update
        
        // group2's roles are not added back: group1 and group3 already supply groupRole2 and
        // groupRole3. The result is role1..3 plus groupRole1, 2, 3, 4, 10 and 11, nine roles.
        // groupRole4 stays through group3, while groupRole5 is gone.
        expectedEffectiveRoles1.clear();
        expectedEffectiveRoles1.addAll(user1.getRoles());
        expectedEffectiveRoles1.addAll(group1.getRoles());
        expectedEffectiveRoles1.addAll(group3.getRoles());
        expectedEffectiveRoles1.addAll(roles);

        // user5 keeps role5..7 and gains group1's and group5's new roles: {role5, role6, role7,
        // groupRole1, groupRole2, groupRole10, groupRole11}, seven roles. groupRole4 and
        // groupRole5 are gone.
        expectedEffectiveRoles2.clear();
        expectedEffectiveRoles2.addAll(user5.getRoles());
        expectedEffectiveRoles2.addAll(group1.getRoles());
        expectedEffectiveRoles2.addAll(roles);

        loadedUserData1 = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        loadedUserData2 = userCatalog.loadUser(user5.getId(), user5.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        // The effective group sets from before the update are reused unchanged, because
        // updateGroup must not alter parent links.
        loadedEffectiveGroups1 = loadedUserData1.getEffectiveGroups();
        loadedEffectiveRoles1 = loadedUserData1.getEffectiveRoles();
        assertThat(loadedEffectiveGroups1).isEqualTo(expectedEffectiveGroups1);
        assertThat(loadedEffectiveRoles1).isEqualTo(expectedEffectiveRoles1);

        loadedEffectiveGroups2 = loadedUserData2.getEffectiveGroups();
        loadedEffectiveRoles2 = loadedUserData2.getEffectiveRoles();
        assertThat(loadedEffectiveGroups2).isEqualTo(expectedEffectiveGroups2);
        assertThat(loadedEffectiveRoles2).isEqualTo(expectedEffectiveRoles2);
    }
    
    /**
     * The chain is group1 → group2 → group3, with group3 at the top. Deleting group3 with the
     * second argument true must also remove its descendants group2 and group1, and user1's
     * assignment to them.
     */
    @Test
    public void testDeleteGroupWithChildernGroups() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.assignUser(user1.getId(), group1.getGroupName());
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group3.getGroupName());

        UserData loadedUserData = userCatalog.loadUser(user1.getId(), null, UserDataParts.EFFECTIVE_GROUPS);
        // Then
        assertNotNull(loadedUserData);
        Set<GroupName> expectedEffectiveGroups = new HashSet<GroupName>();
        expectedEffectiveGroups.add(group1.getGroupName());
        expectedEffectiveGroups.add(group2.getGroupName());
        expectedEffectiveGroups.add(group3.getGroupName());
        assertThat(loadedUserData.getEffectiveGroups()).isEqualTo(expectedEffectiveGroups);
        
        // When
        userCatalog.deleteGroup(group3.getGroupName(), true);
        
        // group1 was never passed to deleteGroup. Its absence after deleting group3 is what shows
        // that descendants are removed.
        Group loadedGroup = userCatalog.loadGroup(group1.getGroupName());
        // Then
        assertNull(loadedGroup);

        // When
        loadedGroup = userCatalog.loadGroup(group2.getGroupName());
        // Then
        assertNull(loadedGroup);

        // When
        loadedGroup = userCatalog.loadGroup(group3.getGroupName());
        // Then
        assertNull(loadedGroup);
        
        // When
        loadedUserData = userCatalog.loadUser(user1.getId(), null, UserDataParts.EFFECTIVE_GROUPS);
        // Then
        assertNotNull(loadedUserData);
        // The user survives the group deletions, but its effective groups must now be null or
        // empty.
        assertTrue(CollectionUtils.isEmpty(loadedUserData.getEffectiveGroups()));
    }
    
    /**
     * Same hierarchy as the group-update test. group1 is deleted with the second argument false,
     * so its children stay and become roots instead of being removed.
     */
    @Test
    public void testDeleteGroupWithoutChildernGroupsFromComplexGroupUserStructure() throws Exception {
        // Given
        
        userCatalog.addUser(user1);
        userCatalog.addUser(user5);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.addGroup(group5);
        userCatalog.assignGroup(group5.getGroupName(), group1.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group5.getGroupName());
        userCatalog.assignGroup(group3.getGroupName(), group1.getGroupName());
        userCatalog.assignUser(user1.getId(), group2.getGroupName());
        userCatalog.assignUser(user1.getId(), group3.getGroupName());
        userCatalog.assignUser(user5.getId(), group5.getGroupName());
        
        Set<GroupName> expectedEffectiveGroups1 = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles1 = new HashSet<String>();
        expectedEffectiveGroups1.add(group1.getGroupName());
        expectedEffectiveGroups1.add(group2.getGroupName());
        expectedEffectiveGroups1.add(group3.getGroupName());
        expectedEffectiveGroups1.add(group5.getGroupName());
        expectedEffectiveRoles1.addAll(user1.getRoles());
        expectedEffectiveRoles1.addAll(group1.getRoles());
        expectedEffectiveRoles1.addAll(group2.getRoles());
        expectedEffectiveRoles1.addAll(group3.getRoles());
        expectedEffectiveRoles1.addAll(group5.getRoles());

        Set<GroupName> expectedEffectiveGroups2 = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles2 = new HashSet<String>();
        expectedEffectiveGroups2.add(group1.getGroupName());
        expectedEffectiveGroups2.add(group5.getGroupName());
        expectedEffectiveRoles2.addAll(user5.getRoles());
        expectedEffectiveRoles2.addAll(group1.getRoles());
        expectedEffectiveRoles2.addAll(group5.getRoles());
        
        // When
        UserData loadedUserData1 = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        UserData loadedUserData2 = userCatalog.loadUser(user5.getId(), user5.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        // Then
        assertNotNull(loadedUserData1);
        assertNotNull(loadedUserData1);
        
        Set<GroupName> loadedEffectiveGroups1 = loadedUserData1.getEffectiveGroups();
        Set<String> loadedEffectiveRoles1 = loadedUserData1.getEffectiveRoles();
        assertThat(loadedEffectiveGroups1).isEqualTo(expectedEffectiveGroups1);
        assertThat(loadedEffectiveRoles1).isEqualTo(expectedEffectiveRoles1);
        
        Set<GroupName> loadedEffectiveGroups2 = loadedUserData2.getEffectiveGroups();
        Set<String> loadedEffectiveRoles2 = loadedUserData2.getEffectiveRoles();
        assertThat(loadedEffectiveGroups2).isEqualTo(expectedEffectiveGroups2);
        assertThat(loadedEffectiveRoles2).isEqualTo(expectedEffectiveRoles2);

        // When
        userCatalog.deleteGroup(group1.getGroupName(), false);
        
        // Both former children of group1 must now have a null parent id instead of pointing at the
        // deleted group.
        Group loadedGroup5 = userCatalog.loadGroup(group5.getGroupName()); 
        Group loadedGroup3 = userCatalog.loadGroup(group3.getGroupName());
        assertNull(loadedGroup5.getParentId());
        assertNull(loadedGroup3.getParentId());
        
        // user1 still reaches group2 → group5 and group3, just not group1. Roles: role1..3 plus
        // groupRole2..5 (groupRole4 and 5 from group5, 3 and 4 from group3, 2 and 3 from group2),
        // seven roles. groupRole1 disappears.
        expectedEffectiveGroups1.clear();
        expectedEffectiveGroups1.add(group5.getGroupName());
        expectedEffectiveGroups1.add(group3.getGroupName());
        expectedEffectiveGroups1.add(group2.getGroupName());
        expectedEffectiveRoles1.clear();
        expectedEffectiveRoles1.addAll(user1.getRoles());
        expectedEffectiveRoles1.addAll(group5.getRoles());
        expectedEffectiveRoles1.addAll(group3.getRoles());
        expectedEffectiveRoles1.addAll(group2.getRoles());

        // user5 now has only group5: {group5} and roles {role5, role6, role7, groupRole4,
        // groupRole5}.
        expectedEffectiveGroups2.clear();
        expectedEffectiveGroups2.add(group5.getGroupName());
        expectedEffectiveRoles2.clear();
        expectedEffectiveRoles2.addAll(user5.getRoles());
        expectedEffectiveRoles2.addAll(group5.getRoles());

        loadedUserData1 = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        loadedUserData2 = userCatalog.loadUser(user5.getId(), user5.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        loadedEffectiveGroups1 = loadedUserData1.getEffectiveGroups();
        loadedEffectiveRoles1 = loadedUserData1.getEffectiveRoles();
        assertThat(loadedEffectiveGroups1).isEqualTo(expectedEffectiveGroups1);
        assertThat(loadedEffectiveRoles1).isEqualTo(expectedEffectiveRoles1);

        loadedEffectiveGroups2 = loadedUserData2.getEffectiveGroups();
        loadedEffectiveRoles2 = loadedUserData2.getEffectiveRoles();
        assertThat(loadedEffectiveGroups2).isEqualTo(expectedEffectiveGroups2);
        assertThat(loadedEffectiveRoles2).isEqualTo(expectedEffectiveRoles2);
    }
    
    /**
     * Same hierarchy, but group5 is deleted with the second argument true. Its child group2 goes
     * with it, while group1 and group3 remain.
     */
    @Test
    public void testDeleteGroupWithChildernGroupsFromComplexGroupUserStructure() throws Exception {
        // Given
        
        userCatalog.addUser(user1);
        userCatalog.addUser(user5);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.addGroup(group5);
        userCatalog.assignGroup(group5.getGroupName(), group1.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group5.getGroupName());
        userCatalog.assignGroup(group3.getGroupName(), group1.getGroupName());
        userCatalog.assignUser(user1.getId(), group2.getGroupName());
        userCatalog.assignUser(user1.getId(), group3.getGroupName());
        userCatalog.assignUser(user5.getId(), group5.getGroupName());
        
        
        Set<GroupName> expectedEffectiveGroups1 = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles1 = new HashSet<String>();
        expectedEffectiveGroups1.add(group1.getGroupName());
        expectedEffectiveGroups1.add(group2.getGroupName());
        expectedEffectiveGroups1.add(group3.getGroupName());
        expectedEffectiveGroups1.add(group5.getGroupName());
        expectedEffectiveRoles1.addAll(user1.getRoles());
        expectedEffectiveRoles1.addAll(group1.getRoles());
        expectedEffectiveRoles1.addAll(group2.getRoles());
        expectedEffectiveRoles1.addAll(group3.getRoles());
        expectedEffectiveRoles1.addAll(group5.getRoles());

        Set<GroupName> expectedEffectiveGroups2 = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles2 = new HashSet<String>();
        expectedEffectiveGroups2.add(group1.getGroupName());
        expectedEffectiveGroups2.add(group5.getGroupName());
        expectedEffectiveRoles2.addAll(user5.getRoles());
        expectedEffectiveRoles2.addAll(group1.getRoles());
        expectedEffectiveRoles2.addAll(group5.getRoles());
        
        // When
        UserData loadedUserData1 = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        UserData loadedUserData2 = userCatalog.loadUser(user5.getId(), user5.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        // Then
        assertNotNull(loadedUserData1);
        assertNotNull(loadedUserData1);
        
        Set<GroupName> loadedEffectiveGroups1 = loadedUserData1.getEffectiveGroups();
        Set<String> loadedEffectiveRoles1 = loadedUserData1.getEffectiveRoles();
        assertThat(loadedEffectiveGroups1).isEqualTo(expectedEffectiveGroups1);
        assertThat(loadedEffectiveRoles1).isEqualTo(expectedEffectiveRoles1);
        
        Set<GroupName> loadedEffectiveGroups2 = loadedUserData2.getEffectiveGroups();
        Set<String> loadedEffectiveRoles2 = loadedUserData2.getEffectiveRoles();
        assertThat(loadedEffectiveGroups2).isEqualTo(expectedEffectiveGroups2);
        assertThat(loadedEffectiveRoles2).isEqualTo(expectedEffectiveRoles2);

        // When
        userCatalog.deleteGroup(group5.getGroupName(), true);
        
        // user1 loses group2 and group5 and keeps only the path through group3 to group1. Roles:
        // role1..3 plus groupRole1..4, seven roles.
        expectedEffectiveGroups1.clear();
        expectedEffectiveGroups1.add(group1.getGroupName());
        expectedEffectiveGroups1.add(group3.getGroupName());
        expectedEffectiveRoles1.clear();
        expectedEffectiveRoles1.addAll(user1.getRoles());
        expectedEffectiveRoles1.addAll(group1.getRoles());
        expectedEffectiveRoles1.addAll(group3.getRoles());

        // user5's only direct group was group5. It is expected to have an empty (not null)
        // effective group set, since this empty HashSet is compared with isEqualTo, and only its
        // own roles role5..7.
        expectedEffectiveGroups2.clear();
        expectedEffectiveRoles2.clear();
        expectedEffectiveRoles2.addAll(user5.getRoles());

        loadedUserData1 = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        loadedUserData2 = userCatalog.loadUser(user5.getId(), user5.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        loadedEffectiveGroups1 = loadedUserData1.getEffectiveGroups();
        loadedEffectiveRoles1 = loadedUserData1.getEffectiveRoles();
        assertThat(loadedEffectiveGroups1).isEqualTo(expectedEffectiveGroups1);
        assertThat(loadedEffectiveRoles1).isEqualTo(expectedEffectiveRoles1);

        loadedEffectiveGroups2 = loadedUserData2.getEffectiveGroups();
        loadedEffectiveRoles2 = loadedUserData2.getEffectiveRoles();
        assertThat(loadedEffectiveGroups2).isEqualTo(expectedEffectiveGroups2);
        assertThat(loadedEffectiveRoles2).isEqualTo(expectedEffectiveRoles2);
    }
    
    /**
     * deleteGroup on an unknown name throws GroupNotFoundException. The second argument does not
     * prevent this.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testDeleteNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.deleteGroup(group1.getGroupName(), true);
        // Then throws exception
    }

    /**
     * updateGroup does not create a missing group. group1 was never added, so
     * GroupNotFoundException is expected.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testUpdateNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.updateGroup(group1);
        // Then throws exception
    }

    /**
     * Round trip of one direct membership. Direct groups come back as GroupName values whose name
     * and domain match the group's.
     */
    @Test
    public void testAssignAndUnassignUser() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1);
        userCatalog.addGroup(group1);
        userCatalog.assignUser(user1.getId(), group1.getGroupName());
        
        UserData loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain());
        // Then
        assertNotNull(loadedUserData);
        
        // When
        Set<GroupName> loadedDirectGroups = loadedUserData.getDirectGroups();
        // Then
        assertEquals(1, loadedDirectGroups.size());
        
        // When
        GroupName loadedGroupName = loadedDirectGroups.iterator().next();
        // Then
        assertEquals(group1.getGroupName().getName(), loadedGroupName.getName());
        assertEquals(group1.getGroupName().getDomain(), loadedGroupName.getDomain());
        
        // After unassignUser the user still exists but has no direct groups, either null or empty.
        userCatalog.unassignUser(user1.getId(), group1.getGroupName());
        loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain());
        // Then
        assertNotNull(loadedUserData);
        
        // When
        loadedDirectGroups = loadedUserData.getDirectGroups();
        // Then
        assertTrue(CollectionUtils.isEmpty(loadedDirectGroups));
    }
    
    /**
     * The group exists but the user does not, so assignUser must throw UserNotFoundException. The
     * user check therefore applies even when the group is valid.
     */
    @Test(expectedExceptions=UserNotFoundException.class)
    public void testAssignNonExistingUser() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.assignUser(user1.getId(), group1.getGroupName());
        // Then throws exception
    }

    /**
     * The reverse case: the user exists, the group does not, and GroupNotFoundException is
     * expected.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testAssignUserToNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1);
        userCatalog.assignUser(user1.getId(), group1.getGroupName());
        // Then throws exception
    }

    /**
     * user1 is in domain1 and group4 in domain2. Both exist, so the only failure left is the
     * cross-domain check.
     */
    @Test(expectedExceptions=CrossDomainOperationException.class)
    public void testAssignUserToGroupFromAnotherDomain() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1);
        userCatalog.addGroup(group4);
        userCatalog.assignUser(user1.getId(), group4.getGroupName());
        // Then throws exception
    }
    
    /**
     * group2 and group3 are both children of group1, and user1 is in both. Removing one direct
     * membership must keep group1, which is still reached through group3.
     */
    @Test
    public void testUnassignUserFromComplexGroupUserStructure() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.assignGroup(group2.getGroupName(), group1.getGroupName());
        userCatalog.assignGroup(group3.getGroupName(), group1.getGroupName());
        userCatalog.assignUser(user1.getId(), group2.getGroupName());
        userCatalog.assignUser(user1.getId(), group3.getGroupName());

        Set<GroupName> expectedEffectiveGroups = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles = new HashSet<String>();
        expectedEffectiveGroups.add(group1.getGroupName());
        expectedEffectiveGroups.add(group2.getGroupName());
        expectedEffectiveGroups.add(group3.getGroupName());
        expectedEffectiveRoles.addAll(user1.getRoles());
        expectedEffectiveRoles.addAll(group1.getRoles());
        expectedEffectiveRoles.addAll(group2.getRoles());
        expectedEffectiveRoles.addAll(group3.getRoles());

        UserData loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        // Then
        assertNotNull(loadedUserData);
        
        // When
        Set<GroupName> loadedEffectiveGroups = loadedUserData.getEffectiveGroups();
        Set<String> loadedEffectiveRoles = loadedUserData.getEffectiveRoles();
        // Then
        assertThat(loadedEffectiveGroups).isEqualTo(expectedEffectiveGroups);
        assertThat(loadedEffectiveRoles).isEqualTo(expectedEffectiveRoles);
        
        // When
        userCatalog.unassignUser(user1.getId(), group2.getGroupName());

        // Expected groups become {group1, group3}. The rebuilt role set still equals the original
        // seven roles (role1..3, groupRole1..4), because group2's roles are covered by group1 and
        // group3.
        expectedEffectiveGroups.remove(group2.getGroupName());
        expectedEffectiveRoles.clear();
        expectedEffectiveRoles.addAll(user1.getRoles());
        expectedEffectiveRoles.addAll(group1.getRoles());
        expectedEffectiveRoles.addAll(group3.getRoles());

        loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        // Then
        loadedEffectiveGroups = loadedUserData.getEffectiveGroups();
        loadedEffectiveRoles = loadedUserData.getEffectiveRoles();
        assertThat(loadedEffectiveGroups).isEqualTo(expectedEffectiveGroups);
        assertThat(loadedEffectiveRoles).isEqualTo(expectedEffectiveRoles);
    }
    
    /**
     * Unassigning a missing user from an existing group throws UserNotFoundException, like
     * assignUser.
     */
    @Test(expectedExceptions=UserNotFoundException.class)
    public void testUnassignNonExistingUser() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.unassignUser(user1.getId(), group1.getGroupName());
        // Then throws exception
    }
    
    /**
     * Unassigning an existing user from a missing group throws GroupNotFoundException.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testUnassignUserFromNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1);
        userCatalog.unassignUser(user1.getId(), group1.getGroupName());
        // Then throws exception
    }
    
    /**
     * Cross-domain unassignment is rejected with CrossDomainOperationException. The domain rule is
     * enforced even though no membership exists.
     */
    @Test(expectedExceptions=CrossDomainOperationException.class)
    public void testUnassignUserFromGroupFromAnotherDomain() throws Exception {
        // Given

        // When
        userCatalog.addUser(user1);
        userCatalog.addGroup(group4);
        userCatalog.unassignUser(user1.getId(), group4.getGroupName());
        // Then throws exception
    }
    
    /**
     * assignGroup(group1, group2) makes group2 the parent of group1: group1's parentId equals
     * group2's id. unassignGroup with the same pair clears it again without deleting either group.
     */
    @Test
    public void testAssignAndUnassignGroup() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());

        Group loadedGroup1 = userCatalog.loadGroup(group1.getGroupName());
        Group loadedGroup2 = userCatalog.loadGroup(group2.getGroupName());
        // Then
        assertNotNull(loadedGroup1);
        assertNotNull(loadedGroup2);
        assertEquals(loadedGroup2.getId(), loadedGroup1.getParentId());
        
        // When
        userCatalog.unassignGroup(group1.getGroupName(), group2.getGroupName());

        loadedGroup1 = userCatalog.loadGroup(group1.getGroupName());
        loadedGroup2 = userCatalog.loadGroup(group2.getGroupName());
        // Then
        assertNotNull(loadedGroup1);
        assertNotNull(loadedGroup2);
        assertNull(loadedGroup1.getParentId());
    }

    /**
     * The child group is missing and the parent exists, so GroupNotFoundException is expected.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testAssignNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group2);
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());
        // Then throws exception
    }

    /**
     * The parent group is missing and the child exists, again GroupNotFoundException.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testAssignGroupToNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());
        // Then throws exception
    }
    
    /**
     * The child is in domain1 and the parent in domain2, so CrossDomainOperationException is
     * expected.
     */
    @Test(expectedExceptions=CrossDomainOperationException.class)
    public void testAssignGroupToGroupFromAnotherDomain() throws Exception {
        // Given
        
        // When
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group4);
        userCatalog.assignGroup(group1.getGroupName(), group4.getGroupName());
        // Then throws exception
    }
    
    /**
     * A group has at most one parent. Once group1 is under group2, assigning it under group3
     * throws GroupAssigmentException instead of moving it.
     */
    @Test(expectedExceptions=GroupAssigmentException.class)
    public void testAssignGroupWhichIsAlreadyAssigned() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());
        userCatalog.assignGroup(group1.getGroupName(), group3.getGroupName());
        // Then throws exception
    }
    
    /**
     * Putting group2 under its own child group1 would create a cycle, so GroupAssigmentException
     * is expected.
     */
    @Test(expectedExceptions=GroupAssigmentException.class)
    public void testAssignGroupToItsChild() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.assignGroup(group1.getGroupName(), group2.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group1.getGroupName());
        // Then throws exception
    }

    /**
     * A group cannot be its own parent, the shortest possible cycle. GroupAssigmentException is
     * expected.
     */
    @Test(expectedExceptions=GroupAssigmentException.class)
    public void testAssignGroupToItself() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.assignGroup(group1.getGroupName(), group1.getGroupName());
        // Then throws exception
    }

    /**
     * Same hierarchy as the complex tests but without user5. Detaching group2 from group5 must
     * remove group5 from user1's effective groups, while group2 stays as a direct group.
     */
    @Test
    public void testUnassignGroupFromComplexGroupUserStructure() throws Exception {
        // Given

        userCatalog.addUser(user1);
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group2);
        userCatalog.addGroup(group3);
        userCatalog.addGroup(group5);
        userCatalog.assignGroup(group5.getGroupName(), group1.getGroupName());
        userCatalog.assignGroup(group2.getGroupName(), group5.getGroupName());
        userCatalog.assignGroup(group3.getGroupName(), group1.getGroupName());
        userCatalog.assignUser(user1.getId(), group2.getGroupName());
        userCatalog.assignUser(user1.getId(), group3.getGroupName());

        Set<GroupName> expectedEffectiveGroups = new HashSet<GroupName>();
        Set<String> expectedEffectiveRoles = new HashSet<String>();
        expectedEffectiveGroups.add(group1.getGroupName());
        expectedEffectiveGroups.add(group2.getGroupName());
        expectedEffectiveGroups.add(group3.getGroupName());
        expectedEffectiveGroups.add(group5.getGroupName());
        expectedEffectiveRoles.addAll(user1.getRoles());
        expectedEffectiveRoles.addAll(group1.getRoles());
        expectedEffectiveRoles.addAll(group2.getRoles());
        expectedEffectiveRoles.addAll(group3.getRoles());
        expectedEffectiveRoles.addAll(group5.getRoles());

        UserData loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);
        // Then
        assertNotNull(loadedUserData);
        
        // When
        Set<GroupName> loadedEffectiveGroups = loadedUserData.getEffectiveGroups();
        Set<String> loadedEffectiveRoles = loadedUserData.getEffectiveRoles();
        // Then
        assertThat(loadedEffectiveGroups).isEqualTo(expectedEffectiveGroups);
        assertThat(loadedEffectiveRoles).isEqualTo(expectedEffectiveRoles);
        
        // When
        userCatalog.unassignGroup(group2.getGroupName(), group5.getGroupName());

        // user1 keeps group2 (now a root), group3 and group1, and loses group5. Roles: role1..3
        // plus groupRole1..4, seven roles. groupRole5 disappears, while groupRole4 stays through
        // group3.
        expectedEffectiveGroups.remove(group5.getGroupName());
        expectedEffectiveRoles.clear();
        expectedEffectiveRoles.addAll(user1.getRoles());
        expectedEffectiveRoles.addAll(group1.getRoles());
        expectedEffectiveRoles.addAll(group2.getRoles());
        expectedEffectiveRoles.addAll(group3.getRoles());

        loadedUserData = userCatalog.loadUser(user1.getId(), user1.getDomain(), UserDataParts.EFFECTIVE_GROUPS, UserDataParts.EFFECTIVE_ROLES);

        // Then
        loadedEffectiveGroups = loadedUserData.getEffectiveGroups();
        loadedEffectiveRoles = loadedUserData.getEffectiveRoles();
        assertThat(loadedEffectiveGroups).isEqualTo(expectedEffectiveGroups);
        assertThat(loadedEffectiveRoles).isEqualTo(expectedEffectiveRoles);
    }

    /**
     * The child named in unassignGroup does not exist, so GroupNotFoundException is expected.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testUnassignNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group2);
        userCatalog.unassignGroup(group1.getGroupName(), group2.getGroupName());
        // Then throws exception
    }

    /**
     * The parent named in unassignGroup does not exist, so GroupNotFoundException is expected.
     */
    @Test(expectedExceptions=GroupNotFoundException.class)
    public void testUnassignGroupFromNonExistingGroup() throws Exception {
        // Given

        // When
        userCatalog.addGroup(group1);
        userCatalog.unassignGroup(group1.getGroupName(), group2.getGroupName());
        // Then throws exception
    }
    
    /**
     * Both groups exist in different domains. unassignGroup applies the same cross-domain check as
     * assignGroup.
     */
    @Test(expectedExceptions=CrossDomainOperationException.class)
    public void testUnassignGroupFromGroupFromAnotherDomain() throws Exception {
        // Given
        
        // When
        userCatalog.addGroup(group1);
        userCatalog.addGroup(group4);
        userCatalog.unassignGroup(group1.getGroupName(), group4.getGroupName());
        // Then throws exception
    }
}
