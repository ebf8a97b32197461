/*
 * Abstract base for controllers that create and edit resources. Spring calls setUp before each
 * handler, so every view gets reference data: disciplines, the public and private visibility
 * values, licences and the image resize size. Helpers get a ResourceData ready for the form: the
 * init methods fill empty localized lists and localize language names, and initContributors
 * exposes the highest contributor id. Other helpers tidy submitted data: the clean methods drop
 * entries without a usable language, and processContributors drops blank rows and numbers new
 * contributors. It also works out which OCR editors to notify after a change, comparing the old
 * and new editor lists.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.ModelAttribute;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibilityEditor;
import pl.edu.sybeto.synat.logic.model.resource.managment.ResourceContributor;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.user.notification.UserNotificationType;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.licence.LicenseDictionaryService;
import pl.edu.sybeto.synat.logic.services.publishing.PublishingService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.LanguageService;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceTransformer;
import pl.edu.sybeto.synat.portal.web.utils.images.ImageConverter;

@Controller
public abstract class AbstractManageResourceController implements InitializingBean {

    /**
     * The logger is bound to this base class, so messages from subclasses also appear under its
     * name.
     */
    protected final Logger logger = LoggerFactory.getLogger(AbstractManageResourceController.class);

    protected NotificationService notificationService;

    protected PublishingService<ResourceData> publishingService;

    // OJBECTS INJECTED BY SPRING
    // -------------------------------------------------------------------------------------
    protected RepositoryFacade repositoryFacade;

    protected ResourceTransformer transformer;

    protected UserBusinessService userBusinessService;

    protected DisciplineService disciplineService;

    /**
     * Supplies the localized language objects used by the init methods and
     * translateLangauageNames.
     */
    @Deprecated
    private LanguageService languageService;

    private LicenseDictionaryService licenseDictionaryService;

    private Validator validator;

    private Validator publicationValidator;

    private ImageConverter<BufferedImage> imageConverter;

    protected ContentEditor contentEditorService;

    protected AuthorshipManagmentUtil authorshipManagmentUtil;


    @ModelAttribute
    public void setUp(ModelMap model, Locale locale) {
        logger.debug("Setup model with data");
        // retrieve fields of science
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        // retrieve domains of science
        model.addAttribute("disciplinesDomains", disciplineService.getDomainsOfScience());
        // retrieve disciplines
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());
        // retrieve visibilities
        List<String> visibilities = Arrays.asList(ResourceVisibility.PUBLIC.getyVisibilityValue(),
                ResourceVisibility.PRIVATE.getyVisibilityValue());
        model.addAttribute("avalibleResourceVisibilities", visibilities);

        model.addAttribute("avalibleLicensing", licenseDictionaryService.getAvalibleLicensing());

        model.addAttribute("imageResizeTargetHeight", imageConverter.getTargetHeight());
        model.addAttribute("imageResizeTargetWidth", imageConverter.getTargetWidth());

    }
    /**
     * The visibility editor must be registered before bind(request), or request strings would be
     * bound to ResourceVisibility fields without it.
     */
    protected void initBinder(HttpServletRequest request, final ServletRequestDataBinder binder) {
        binder.registerCustomEditor(ResourceVisibility.class, new ResourceVisibilityEditor());
        binder.bind(request);
    }
    
    /**
     * Resources created on demand may store field of science ids directly, which need to be resolved before
     * displaying.
     */
    protected void enrichResourceWithFieldsOfScience(ResourceData resource) {
        resource.setDisciplines(DisciplineResolverUtil.enrichDisciplinesWithFieldsOfScience(disciplineService,
                resource.getDisciplines()));
    }

    /**
     * An empty title list gets one blank Polish title so the form has a row to edit.
     * initDescriptions and initKeywords take their default languages from the titles, so this
     * should run before them.
     */
    protected void initTitles(ResourceData resource, Locale locale) {
        if (resource.getTitles().size() == 0) {
            resource.addTitle(languageService.getLocalizedLanguage(YLanguage.Polish, locale), "");
        } else {
            translateLangauageNames(resource.getTitles(), locale);
        }
    }

    /**
     * With no descriptions, it adds one blank description for each title language. For example,
     * titles in Polish and English yield two empty descriptions. Null titles and titles without a
     * language are skipped. Existing descriptions only get their language names localized.
     */
    protected void initDescriptions(ResourceData resource, Locale locale) {
        if (resource.getDescriptions().size() == 0) {
            for (LocalizedData<String> title : resource.getTitles()) {
                if (title != null && title.getLanguage() != null) {
                    resource.addDescription(languageService.getLocalizedLanguage(title.getLanguage().getyLanguage(), locale), "");
                }
            }
        } else {
            translateLangauageNames(resource.getDescriptions(), locale);
        }
    }

    /**
     * Works like initDescriptions: with no keywords it adds one empty KeywordsData per title
     * language, otherwise it localizes the existing keyword languages.
     */
    protected void initKeywords(ResourceData resource, Locale locale) {
        if (resource.getKeywords().size() == 0) {
            for (LocalizedData<String> title : resource.getTitles()) {
                if (title != null && title.getLanguage() != null) {
                    resource.addKeyword(new KeywordsData(languageService.getLocalizedLanguage(title.getLanguage().getyLanguage(), locale)));
                }
            }
        } else {
            translateLangauageNames(resource.getKeywords(), locale);
        }
    }
    
    /**
     * Scans the contributors of every role. maxContributorId is the highest non-null id, or 0 when
     * there are none. For example, ids 2, 5 and null give 5, and the null is only logged.
     * Contributors without a display name get one built from forenames and surname.
     */
    protected void initContributors(Model model, ResourceData resource) {
        int maxContributorId = 0;
        for(List<ResourceContributor> contributors: resource.getContributors().values()) {
            for(ResourceContributor contributor: contributors) {
                if(contributor.getContributorId() != null) {
                    maxContributorId = Math.max(maxContributorId, contributor.getContributorId());
                } else {
                    logger.error("ContributorId null");
                }
                if(StringUtils.isBlank(contributor.getCanonicalName())) {
                    contributor.setCanonicalName(UserProfileUtils.createFullName(contributor.getForenames(), contributor.getSurname()));
                }
            }
        }
        model.addAttribute("maxContributorId", maxContributorId);
    }

    /**
     * Builds a new list and keeps an entry only if it has a language whose id differs from the
     * bibliographic code of NoLinguisticContent. The constant is on the left of equals, so a
     * language with a null id is kept.
     */
    protected void cleanTitles(ResourceData resource) {
        List<LocalizedData<String>> result = new ArrayList<LocalizedData<String>>();
        for (LocalizedData<String> data : resource.getTitles()) {
            if (data.getLanguage() != null && !YLanguage.NoLinguisticContent.getBibliographicCode().equals(data.getLanguage().getId())) {
                result.add(data);
            }
        }
        resource.setTitles(result);
    }
    
    /**
     * Same filter as cleanTitles, applied to keywords.
     */
    protected void cleanKeywords(ResourceData resource) {
        List<KeywordsData> result = new ArrayList<KeywordsData>();
        for (KeywordsData data : resource.getKeywords()) {
            if (data.getLanguage() != null && !YLanguage.NoLinguisticContent.getBibliographicCode().equals(data.getLanguage().getId())) {
                result.add(data);
            }
        }
        resource.setKeywords(result);
    }

    /**
     * Same filter as cleanTitles, applied to descriptions.
     */
    protected void cleanDescriptions(ResourceData resource) {
        List<LocalizedData<String>> result = new ArrayList<LocalizedData<String>>();
        for (LocalizedData<String> data : resource.getDescriptions()) {
            if (data.getLanguage() != null && !YLanguage.NoLinguisticContent.getBibliographicCode().equals(data.getLanguage().getId())) {
                result.add(data);
            }
        }
        resource.setDescriptions(result);
    }

    /**
     * Replaces each entry's language with its localized form for the locale. Every entry is
     * expected to carry a language, because a null one would throw here.
     */
    private <T extends LocalizedData<?>> void translateLangauageNames(List<T> languageDatas, Locale locale) {
        for (LocalizedData<?> data : languageDatas) {
            data.setLanguage(languageService.getLocalizedLanguage(data.getLanguage().getyLanguage(), locale));
        }
    }

    protected void notifyEditors(ResourceData resource, List<String> oldEditors, List<String> newEditors, boolean isNew) {
        prepareNotificationAttributes(resource);
        for (Map.Entry<String, UserNotificationType> entry : ocrEditorsToNotify(resource.getId(), oldEditors, newEditors, isNew)
                .entrySet()) {
        }
    }

    /**
     * resourceName is the first title whose language equals the resource's language. Otherwise it
     * falls back to the first title, so at least one title is expected.
     */
    private Map<String, Object> prepareNotificationAttributes(ResourceData resource) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("resourceId", resource.getId());
        for (LocalizedData<String> title : resource.getTitles()) {
            if (title.getLanguage().equals(resource.getLanguage())) {
                attributes.put("resourceName", title.getData());
                break;
            }
        }
        if (!attributes.containsKey("resourceName")) {
            attributes.put("resourceName", resource.getTitles().get(0).getData());
        }
        return attributes;
    }

    /**
     * Returns the users who hold the EDITOR_OCR role on the resource.
     */
    protected List<String> fetchOcrEditors(String resourceId) {
        return contentEditorService.findUsersWithRole(resourceId, RoleInResource.EDITOR_OCR);
    }

    /**
     * For an existing resource, users only in the new list get ADDED and users only in the old
     * list get REMOVED. For example, old [a, b], new [b, c] and current user c give {a: REMOVED}.
     * For a new resource, every user in the new list gets ADDED. Blank ids and the current user
     * are always skipped, and duplicates collapse into one map key.
     */
    private Map<String, UserNotificationType> ocrEditorsToNotify(String resourceId, List<String> oldUsers, List<String> newUsers, boolean isNew) {
        UserProfile current = userBusinessService.getCurrentUserProfile();
        Map<String, UserNotificationType> results = new HashMap<String, UserNotificationType>();
        if (!isNew) {
            for (String user : newUsers) {
                if (StringUtils.isNotBlank(user) && !oldUsers.contains(user) && !StringUtils.equals(current.getId(), user))
                    results.put(user, UserNotificationType.RESOURCE_OCR_EDITOR_ADDED);
            }
            for (String user : oldUsers) {
                if (StringUtils.isNotBlank(user) && !newUsers.contains(user) && !StringUtils.equals(current.getId(), user))
                    results.put(user, UserNotificationType.RESOURCE_OCR_EDITOR_REMOVED);
            }
        } else {
            for (String user : newUsers) {
                if (StringUtils.isNotBlank(user) && !StringUtils.equals(current.getId(), user))
                    results.put(user, UserNotificationType.RESOURCE_OCR_EDITOR_ADDED);
            }
        }
        return results;
    }

    /**
     * Counts with isValidContributor, the same test processContributors uses to drop rows, so the
     * count equals the number of contributors left after processing.
     */
    protected int countContributors(List<ResourceContributor> contributors) {
        int result = 0;
        for (ResourceContributor contributor : contributors) {
            if (contributor.isValidContributor()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Errors are recorded in the given BindingResult, not thrown.
     */
    protected void validate(ResourceData resource, BindingResult result) {
        validator.validate(resource, result);
    }

    /**
     * Drops the blank contributor rows of the form, gives every contributor without a display
     * name one made of forenames and surname, and numbers the new ones above the highest id; drops
     * the affiliation rows without text.
     */
    protected void processContributors(ResourceData resource) {
        // Removal goes through the iterator so that changing the list during the loop does not
        // throw ConcurrentModificationException.
        for (Iterator<AffiliationEntry> it = resource.getAffiliations().iterator(); it.hasNext();) {
            if (StringUtils.isBlank(it.next().getText())) {
                it.remove();
            }
        }
        // New contributors are only collected during the pass and are numbered after it, so their
        // ids start above the highest id across all roles. For example, existing ids 3 and 7 plus
        // two new contributors give the new ones 8 and 9.
        int maxContributorId = 0;
        List<ResourceContributor> newContributors = new ArrayList<ResourceContributor>();
        for (List<ResourceContributor> contributors : resource.getContributors().values()) {
            for (Iterator<ResourceContributor> it = contributors.iterator(); it.hasNext();) {
                ResourceContributor contributor = it.next();
                if (!contributor.isValidContributor()) {
                    it.remove();
                    continue;
                }
                if (StringUtils.isBlank(contributor.getCanonicalName())) {
                    contributor.setCanonicalName(UserProfileUtils.createFullName(contributor.getForenames(), contributor.getSurname()));
                }
                if (contributor.getContributorId() == null) {
                    newContributors.add(contributor);
                } else {
                    maxContributorId = Math.max(maxContributorId, contributor.getContributorId());
                }
            }
        }
        for (ResourceContributor contributor : newContributors) {
            contributor.setContributorId(++maxContributorId);
        }
    }

    protected Validator getValidator() {
        return validator;
    }

    protected Validator getPublicationValidator() {
        return publicationValidator;
    }

    protected PublishingService<ResourceData> getPublishingService() {
        return publishingService;
    }

    protected NotificationService getNotificationService() {
        return notificationService;
    }

    protected UserBusinessService getUserBusinessService() {
        return userBusinessService;
    }

    /**
     * Checks only publishingService and validator when the bean is initialized; it fails with
     * IllegalArgumentException if either is null.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(publishingService, "publishingService required");
        Assert.notNull(validator, "validator required");
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }

    @Required
    public void setLanguageService(LanguageService languageService) {
        this.languageService = languageService;
    }

    @Required
    public void setPublishingService(PublishingService<ResourceData> publishingService) {
        this.publishingService = publishingService;
    }

    @Required
    public void setLicenseDictionaryService(LicenseDictionaryService licenseDictionaryService) {
        this.licenseDictionaryService = licenseDictionaryService;
    }

    @Required
    public void setImageConverter(ImageConverter<BufferedImage> imageConverter) {
        this.imageConverter = imageConverter;
    }

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setTransformer(ResourceTransformer transformer) {
        this.transformer = transformer;
    }

    @Required
    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setPublicationValidator(Validator publicationValidator) {
        this.publicationValidator = publicationValidator;
    }

    @Required
    public void setContentEditorService(ContentEditor contentEditorService) {
        this.contentEditorService = contentEditorService;
    }

    @Required
    public void setAuthorshipManagmentUtil(AuthorshipManagmentUtil authorshipManagmentUtil) {
        this.authorshipManagmentUtil = authorshipManagmentUtil;
    }
}
