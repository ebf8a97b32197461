/*
 * Exposes a user catalog backed by a Unity identity server, reaching it only through the injected
 * REST admin client. Most operations first resolve a caller's persistent identifier or email to a
 * Unity entity, then read that entity's identities (email, persistent, identifier) or send an
 * admin request for its numeric ID. Emails, the persistent value and provider accounts are all
 * derived by scanning the entity's identity array. Spring must set the client before use, and
 * afterPropertiesSet checks that both collaborators are present.
 */
package pl.edu.sybeto.synat.services.usercatalog.unity;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.HttpStatus;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.RequiresServiceRole;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordError;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordResult;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.RemoveUserError;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.RemoveUserResult;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserCatalogException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.AccountsInfo;
import pl.edu.sybeto.synat.api.services.usercatalog.model.ProviderAccounts;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserEmail;
import pl.edu.sybeto.synat.application.commons.pagination.CountingIterator;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.unity.stdext.attr.VerifiableEmail;
import pl.edu.sybeto.unity.stdext.identity.EmailIdentity;
import pl.edu.sybeto.unity.types.basic.Entity;
import pl.edu.sybeto.unity.types.basic.Identity;

public class UnityUserCatalog extends ServiceBase implements UserCatalog, ServiceResourceLifecycleAware,
        InitializingBean {

    /**
     * Injected through its setter; every catalog operation depends on it, so afterPropertiesSet
     * rejects a missing value.
     */
    private RESTAdminClient restAdminClient;

    /**
     * Created eagerly so a default exists, but the setter can replace it, and startup validation
     * then checks it is not null.
     */
    private UnityDataToUserDataTransformer unityDataToUserDataTransformer = new UnityDataToUserDataTransformer();


    public UnityUserCatalog() {
        // Registers the service under this name and version with the ServiceBase parent.
        super("synat-user-catalog", "1.0.0");
    }

    @RequiresServiceRole(roleName = "READ")
    public UserData loadUser(String identifier, String domain, UserData.UserDataParts... fetchParameters) {

        // A null result means no entity has this persistent identifier, and the method returns
        // null to the caller instead of throwing.
        Entity entity = restAdminClient.fetchEntityByPersistent(identifier);
        if (entity == null)
            return null;

        // Attributes are fetched by the entity's numeric ID, not by the persistent value the
        // caller supplied.
        String entityId = entity.getId().toString();
        Map<String, String> unityAttributes = restAdminClient.fetchEntityAtrributes(entityId);

        List<UserEmail> emails = fetchEmails(entity);

        // The caller's identifier is passed through as the user's ID, together with the sorted
        // email list and the raw attribute map.
        return unityDataToUserDataTransformer.transformToUserData(identifier, emails, unityAttributes);
    }

    /**
     * The persistent identifiers of the members of the configured Unity group (Unity has no domains).
     */
    @RequiresServiceRole(roleName = "READ")
    public CountingIterator<String> iterateUsers(String... domains) {
        // All group members are resolved up front, one entity fetch each, so count() is exact
        // before iteration starts; member IDs whose entity fetch returns null are skipped, not
        // counted.
        final List<String> users = new ArrayList<>();
        for (String entityId : restAdminClient.fetchGroupMembers()) {
            Entity entity = restAdminClient.fetchEntityById(entityId);
            if (entity != null) {
                // Throws UserCatalogException if a member entity lacks a persistent identity,
                // which aborts the whole listing.
                users.add(fetchPersistent(entity));
            }
        }
        final Iterator<String> iterator = users.iterator();
        // The iterator does not override remove, so it falls back to the interface default.
        return new CountingIterator<String>() {
            public int count() { return users.size(); }
            public boolean hasNext() { return iterator.hasNext(); }
            public String next() { return iterator.next(); }
        };
    }

    @RequiresServiceRole(roleName = "READ")
    public UserData loadUserByEmail(String email, String domain, UserData.UserDataParts... fetchParameters) {

        // Unlike loadUser, the identifier is not known here, so it is recovered from the entity's
        // persistent identity further down.
        Entity entity = restAdminClient.fetchEntityByEmail(email);
        if (entity == null)
            return null;

        String entityId = entity.getId().toString();
        Map<String, String> unityAttributes = restAdminClient.fetchEntityAtrributes(entityId);

        List<UserEmail> emails = fetchEmails(entity);

        String identifier = fetchPersistent(entity);

        return unityDataToUserDataTransformer.transformToUserData(identifier, emails, unityAttributes);
    }

    /**
     * Collects only identities of type "email", keeping each address and its confirmed flag from
     * the verifiable email form.
     */
    private List<UserEmail> fetchEmails(Entity entity) {
        Preconditions.checkNotNull(entity);
        List<UserEmail> emails = new ArrayList<>();
        Identity[] identities = entity.getIdentities();
        Preconditions.checkNotNull(identities);

        for (int i = 0; i < identities.length; i++) {
            Identity identity = identities[i];

            // The type ID is compared by equals on the identity, so an identity with a null type
            // ID would throw here.
            if (identity.getTypeId().equals("email")) {
                VerifiableEmail verifiableEmail = EmailIdentity.fromIdentityParam(identity);
                UserEmail userEmail = new UserEmail(verifiableEmail.getValue());
                userEmail.setConfirmed(verifiableEmail.isConfirmed());
                emails.add(userEmail);
            }
        }

        // Sorting relies on UserEmail's natural ordering; fetchConfirmedEmail's choice among
        // several confirmed addresses depends on this order.
        Collections.sort(emails);
        return emails;
    }

    /**
     * Returns the first confirmed address in sorted order; for example, with unconfirmed a@x and
     * confirmed b@x and c@x, it returns b@x.
     */
    private String fetchConfirmedEmail(Entity entity) {
        Preconditions.checkNotNull(entity);
        List<UserEmail> emails = fetchEmails(entity);
        for (UserEmail userEmail : emails) {
            if (userEmail.isConfirmed())
                return userEmail.getAddress();
        }
        // An entity with no confirmed email cannot change its password or remove itself, because
        // both requests need this address.
        throw new UserCatalogException("No confirmed email found in entity of ID " + entity.getId());
    }

    /**
     * Returns the value of the first identity whose type is "persistent"; an entity without one
     * makes callers fail with UserCatalogException.
     */
    private String fetchPersistent(Entity entity) {
        Preconditions.checkNotNull(entity);
        Identity[] identities = entity.getIdentities();
        Preconditions.checkNotNull(identities);

        for (int i = 0; i < identities.length; i++) {
            Identity identity = identities[i];
            if (identity.getTypeId().equals("persistent")) {
                return identity.getValue();
            }
        }
        throw new UserCatalogException("No persistent found in entity of ID " + entity.getId());
    }

    @Override
    public ChangePasswordResult changePassword(String identifier, String currentPassword, String newPassword) {
        Entity entity = restAdminClient.fetchEntityByPersistent(identifier);
        // Unlike the load methods, an unknown identifier fails fast with NullPointerException
        // rather than returning null.
        Preconditions.checkNotNull(entity, String.format("Entity of identifier %s not found", identifier));

        String entityId = entity.getId().toString();
        String email = fetchConfirmedEmail(entity);

        RESTAdminHttpResult httpResult = restAdminClient.changePassword(entityId, email, currentPassword, newPassword);

        ChangePasswordResult result = new ChangePasswordResult();
        // Any 2xx status counts as success, and the error then stays null.
        boolean isPasswordChanged = httpResult.getHttpStatus().is2xxSuccessful();
        result.setPasswordChanged(isPasswordChanged);
        ChangePasswordError error = null;

        if (!isPasswordChanged) {
            // A 500 response is mapped to BAD_CREDENTIAL; any other non-2xx status has its error
            // derived from the response body.
            if (httpResult.getHttpStatus().equals(HttpStatus.INTERNAL_SERVER_ERROR)) {
                error = ChangePasswordError.BAD_CREDENTIAL;
            } else {
                error = ChangePasswordError.getError(httpResult.getResponse());
            }
        }

        result.setError(error);
        return result;
    }

    @Override
    public void updateUserData(String identifier, UserData userData) {
        Entity entity = restAdminClient.fetchEntityByPersistent(identifier);
        Preconditions.checkNotNull(entity, String.format("Entity of identifier %s not found", identifier));

        String entityId = entity.getId().toString();

        // Only the "name" and "surname" entries are written; the other attributes of the user are
        // not sent to Unity.
        Map<String, String> attributes = userData.getUser().getAttributes();
        restAdminClient.setAttribute(entityId, UnityAttributeEnum.FIRST_NAME.getAttrName(), attributes.get("name"));
        restAdminClient.setAttribute(entityId, UnityAttributeEnum.LAST_NAME.getAttrName(), attributes.get("surname"));
    }

    @Override
    public boolean isEmailExists(String email) {

        // Existence is judged purely by whether Unity resolves an entity for the address, whether
        // or not it is confirmed.
        Entity entity = restAdminClient.fetchEntityByEmail(email);
        if (entity == null)
            return false;
        return true;
    }


    @Override
    public boolean addEmail(String userCatalogId, String email) {
        Entity entity = restAdminClient.fetchEntityByPersistent(userCatalogId);
        Preconditions.checkNotNull(entity, String.format("Entity of userCatalogId %s not found", userCatalogId));
        String entityId = entity.getId().toString();
        // The new email identity is added with both flags false, and the boolean from the client
        // is returned unchanged.
        return restAdminClient.addEmailIdentity(entityId, email, false, false);
    }

    @Override
    public boolean removeEmail(String email) {
        // Removal is by identity type and address, so no entity lookup happens first.
        return restAdminClient.removeIdentity(UnityIdentityType.email, email);
    }

    @Override
    public boolean sendEmailConfirmationLink(String email) {
        return restAdminClient.sendConfirmationLink(email);
    }

    @Override
    public boolean removeUser(String userCatalogId, long time) {
        Entity entity = restAdminClient.fetchEntityByPersistent(userCatalogId);
        Preconditions.checkNotNull(entity, String.format("Entity of userCatalogId %s not found", userCatalogId));
        String entityId = entity.getId().toString();

        // This admin path needs no password or email; success means a 2xx response, which the
        // result name reads as removal being scheduled for the given time.
        RESTAdminHttpResult httpResult = restAdminClient.removeEntityByAdmin(entityId, time);

        boolean isUserRemovalSheduled = httpResult.getHttpStatus().is2xxSuccessful();

        return isUserRemovalSheduled;
    }

    @Override
    public RemoveUserResult removeUser(String userCatalogId, long time, String password) {
        Entity entity = restAdminClient.fetchEntityByPersistent(userCatalogId);
        Preconditions.checkNotNull(entity, String.format("Entity of userCatalogId %s not found", userCatalogId));
        String entityId = entity.getId().toString();
        // Self-removal authenticates with the confirmed email and the supplied password, so it
        // fails with UserCatalogException when no confirmed email exists.
        String email = fetchConfirmedEmail(entity);

        RESTAdminHttpResult httpResult = restAdminClient.removeEntityByUser(entityId, time, email, password);

        RemoveUserResult result = new RemoveUserResult();
        boolean isUserRemovalSheduled = httpResult.getHttpStatus().is2xxSuccessful();
        result.setUserRemovalSheduled(isUserRemovalSheduled);
        RemoveUserError error = null;

        if (!isUserRemovalSheduled) {
            // Mirrors changePassword: a 500 becomes BAD_CREDENTIAL, and other failures are parsed
            // from the response body.
            if (httpResult.getHttpStatus().equals(HttpStatus.INTERNAL_SERVER_ERROR)) {
                error = RemoveUserError.BAD_CREDENTIAL;
            } else {
                error = RemoveUserError.getError(httpResult.getResponse());
            }
        }

        result.setError(error);
        return result;
    }

    @Override
    public AccountsInfo fetchAccountInfo(String userCatalogId) {
        // Both the identifier and the resolved entity are required; either being null raises
        // NullPointerException.
        Objects.requireNonNull(userCatalogId);
        Entity entity = restAdminClient.fetchEntityByPersistent(userCatalogId);
        Objects.requireNonNull(entity, String.format("Entity of userCatalogId %s not found", userCatalogId));

        AccountsInfo accountInfo = new AccountsInfo();

        Identity[] identities = entity.getIdentities();
        Preconditions.checkNotNull(identities);

        for (int i = 0; i < identities.length; i++) {
            Identity identity = identities[i];
            String value = identity.getValue();
            String remoteIdp = identity.getRemoteIdp();
            String translationProfile = identity.getTranslationProfile();

            // Emails with a remote identity provider are grouped under that provider's accounts,
            // keyed by provider and translation profile; emails without one are the user's local
            // addresses.
            if (identity.getTypeId().equals("email")) {
                if (remoteIdp != null) {
                    ProviderAccounts providerAccounts = accountInfo.createOrGetProviderAccounts(remoteIdp, translationProfile);
                    providerAccounts.addEmail(value);
                } else {
                    accountInfo.addEmail(value);
                }
            }

            // Identifier identities are recorded only when they come from a remote provider; local
            // identifiers are not added.
            if (identity.getTypeId().equals("identifier")) {
                if (remoteIdp != null) {
                    ProviderAccounts providerAccounts = accountInfo.createOrGetProviderAccounts(remoteIdp, translationProfile);
                    providerAccounts.addIdentifier(value);
                }
            }

            // The persistent identity becomes the account's catalog ID; if several exist, the last
            // one scanned wins.
            if (identity.getTypeId().equals("persistent")) {
                accountInfo.setUserCatalogId(identity.getValue());
            }
        }

        return accountInfo;
    }

    @Override
    public boolean removeProviderAccounts(String userCatalogId, String remoteIdp) {
        // Starts true, so it also returns true when removal is not allowed and nothing is removed.
        boolean result = true;

        AccountsInfo accountInfo = fetchAccountInfo(userCatalogId);
        // The AccountsInfo decides whether this provider's accounts may be removed.
        if (accountInfo.canRemoveProviderAccount(remoteIdp)) {
            ProviderAccounts providerAccounts = accountInfo.getProviderAccounts(remoteIdp);

            for (String email : providerAccounts.getEmails()) {
                // Because of short-circuit evaluation, once one removal returns false no further
                // identities are sent; for example, with emails e1 and e2, a failure on e1 leaves
                // e2 and every identifier in place and returns false.
                result = result && restAdminClient.removeIdentity(UnityIdentityType.email, email);
            }
            for (String identifier : providerAccounts.getIdentifiers()) {
                result = result && restAdminClient.removeIdentity(UnityIdentityType.identifier, identifier);
            }
        }
        return result;
    }


    /**
     * The catalog keeps no resources of its own here, so the lifecycle hooks do nothing and
     * validation always reports VALID.
     */
    @Override
    public void initializeResources() {

    }

    @Override
    public void upgradeResources() {

    }

    @Override
    public ResourcesValidationResult validateResources() {
        return new ResourcesValidationResult(ResourcesValidationResult.RESULT.VALID);
    }

    @Override
    public void dropResources() {

    }

    public void setRestAdminClient(RESTAdminClient restAdminClient) {
        this.restAdminClient = restAdminClient;
    }

    public void setUnityDataToUserDataTransformer(UnityDataToUserDataTransformer unityDataToUserDataTransformer) {
        this.unityDataToUserDataTransformer = unityDataToUserDataTransformer;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after the setters, so a missing client or transformer stops startup
        // instead of failing on the first request.
        Assert.notNull(restAdminClient, "restAdminClient required");
        Assert.notNull(unityDataToUserDataTransformer, "unityDataToUserDataTransformer required");
    }
}
