/*
 * Spring MVC controller for listing, adding, viewing, editing and removing identity providers
 * under /licensing/idprovider. It hands storage to LicensingService and gets organisation choices
 * from LicensingControllerHelper. GET handlers build a ModelAndView whose view name is
 * ID_PROVIDERS plus the action. Form POSTs are bound to an IdentityProvider and checked by
 * IdentityProviderValidator, which the init binder attaches. On errors the form is shown again;
 * otherwise the service is called with the current user's name and the browser is redirected to
 * the provider's view page, so a refresh does not resubmit the form.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProvider;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProviderQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;

@Controller
@ServiceDependency(types = { "licensing-service" })
@Secured("ROLE_LICENSE_ADMIN")
@RequestMapping("/licensing/idprovider")
public class IdProvidersController {

    // Applied only when getQuery creates a fresh query, so a first request to the list shows pages
    // of 50 providers.
    private final static Integer DEFAULT_PAGE_SIZE = 50;
    // Prefix for view names, e.g. ID_PROVIDERS + LIST gives
    // "container.platform.licensing.idprovider.list"; BASE_PATH is the matching URL prefix used
    // for redirects.
    private static final String ID_PROVIDERS = "container.platform.licensing.idprovider.";
    private static final String ADD = "add";
    private static final String REMOVE = "remove";
    private static final String LIST = "list";
    private static final String VIEW = "view";
    private static final String EDIT = "edit";
    private static final String BASE_PATH = "/licensing/idprovider/";
    
    // organisation id meaning that the provider has no organisation
    private static final Long NON_ORGANISATION_ID = -1L;
    
    @Autowired
    private LicensingService licensingService;
    @Autowired
    private LicensingControllerHelper controllerHelper;

    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }
    
    // Spring runs this before each handler. It reuses a "query" already in the model, and
    // otherwise starts an empty query with DEFAULT_PAGE_SIZE, which binding then fills from
    // request parameters.
    @ModelAttribute("query")
    private IdentityProviderQuery getQuery(ModelMap model) {
        IdentityProviderQuery query = (IdentityProviderQuery) model.get("query");
        if (query == null) {
            query = new IdentityProviderQuery();
            query.setPageSize(DEFAULT_PAGE_SIZE);
        }
        return query;
    }

    // Declaring Errors keeps a binding failure from aborting the request. It is not consulted, so
    // the page is fetched from the query as bound.
    @RequestMapping(value=LIST, method={RequestMethod.GET, RequestMethod.POST})
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView getFilteredPage(@ModelAttribute("query") @Valid IdentityProviderQuery query,
                                        Errors errors,
                                        ModelMap model) {
        ModelAndView modelAndView = new ModelAndView(ID_PROVIDERS + LIST);
        addAllOrganisationsToModel(modelAndView);
        modelAndView.addObject("query", query);
        Page<IdentityProvider> providersPage = licensingService.fetchIdentityProviders(query);
        modelAndView.addObject("page", providersPage);
        return modelAndView;
    }

    // The add and edit views and the list view need the organisations, but none of the error paths
    // keep them in the model, so every caller re-adds them.
    private void addAllOrganisationsToModel(ModelAndView modelAndView) {
        List<Organisation> organisations = controllerHelper.getAllOrganisations();
        modelAndView.addObject("organisations", organisations);
    }
    
    @RequestMapping(value=ADD, method=RequestMethod.GET)
    @Secured("ROLE_LICENSE_ADMIN")
    public ModelAndView addIdentityProvider() {
        ModelAndView modelAndView = new ModelAndView(ID_PROVIDERS + ADD);
        addAllOrganisationsToModel(modelAndView);
        // A blank provider gives the form an object to bind its fields to.
        modelAndView.addObject("provider", new IdentityProvider());
        return modelAndView;
    }

    @RequestMapping(value=ADD, method=RequestMethod.POST)
    @Secured("ROLE_LICENSE_ADMIN")
    public ModelAndView addIdentityProviderForm(@ModelAttribute("provider") @Valid IdentityProvider provider,
                                                Errors errors,
                                                ModelMap model) {
        // The incoming model already holds the submitted provider and its binding errors. Copying
        // it keeps the user's input and messages when the add form is shown again.
        if (errors.hasErrors()) {
            ModelAndView modelAndView = new ModelAndView(ID_PROVIDERS + ADD);
            modelAndView.addAllObjects(model);
            addAllOrganisationsToModel(modelAndView);
            return modelAndView;
        }
        String username = SecurityContextHolder.getContext().getAuthentication().getName();
        // A "no organisation" choice arrives as -1 and is sent as null. The validator has already
        // rejected a null organisation, so getOrganisation() is non-null here.
        Long organisationId = provider.getOrganisation().getId().equals(NON_ORGANISATION_ID) ? null : provider.getOrganisation().getId();
        IdentityProvider identityProvider = licensingService.addIdentityProvider(username, 
                provider.getBusinessId(), provider.getName(), organisationId,
                provider.getActive(), provider.isAccessFlagNeeded());
        // The second argument makes the path relative to the web application context. The id comes
        // from the provider the service returns, because the submitted one has none yet.
        View view = new RedirectView(BASE_PATH + "view/" + identityProvider.getId(), true);
        return new ModelAndView(view);
    }
    
    @RequestMapping(value=VIEW + "/{id}", method=RequestMethod.GET)
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView viewIdentityProvider(@PathVariable Long id) {
        ModelAndView modelAndView = new ModelAndView(ID_PROVIDERS +  VIEW);
        modelAndView.addObject("provider", licensingService.fetchOneIdentityProvider(id));
        return modelAndView;
    }
    @RequestMapping(value=EDIT + "/{id}", method=RequestMethod.GET)
    @Secured("ROLE_LICENSE_ADMIN")
    public ModelAndView editIdentityProvider(@PathVariable Long id) {
        ModelAndView modelAndView = new ModelAndView(ID_PROVIDERS + EDIT);
        addAllOrganisationsToModel(modelAndView);
        modelAndView.addObject("provider", licensingService.fetchOneIdentityProvider(id));
        return modelAndView;
    }
    
    // The URL carries no id. The provider to update is found from the id bound into the form
    // object.
    @RequestMapping(value=EDIT, method=RequestMethod.POST)
    @Secured("ROLE_LICENSE_ADMIN")
    public ModelAndView editIdentityProviderForm(@ModelAttribute("provider") @Valid IdentityProvider provider,
                                                 Errors errors,
                                                 ModelMap model) {
        if (errors.hasErrors()) {
            ModelAndView modelAndView = new ModelAndView(ID_PROVIDERS + EDIT);
            modelAndView.addAllObjects(model);
            addAllOrganisationsToModel(modelAndView);
            return modelAndView;
        }
        String username = SecurityContextHolder.getContext().getAuthentication().getName();
        // Unlike add, which passes only an id, update takes the whole object, so the -1
        // placeholder organisation is cleared to null.
        if (provider.getOrganisation().getId().equals(NON_ORGANISATION_ID)) {
            provider.setOrganisation(null);
        }
        IdentityProvider identityProvider = licensingService.updateIdentityProvider(username, provider);
        View view = new RedirectView(BASE_PATH + VIEW + "/" + identityProvider.getId(), true);
        return new ModelAndView(view);
    }
    
    @RequestMapping(value=REMOVE + "/{id}", method=RequestMethod.POST)
    @Secured("ROLE_LICENSE_ADMIN")
    public ModelAndView removeIdentityProvider(@PathVariable Long id) {
        // After removal the browser goes back to the list, which getQuery rebuilds with the
        // default page size.
        licensingService.removeIdentityProvider(id);
        View view = new RedirectView(BASE_PATH + LIST, true);
        return new ModelAndView(view);
    }
    
    // Runs once per bound model attribute. Provider forms get the provider validator but no date
    // editor. Every other target, including the query, gets a date editor that allows empty text,
    // and the query additionally gets its own validator.
    @InitBinder
    private void dateBinder(WebDataBinder binder) {
        if (binder.getTarget() instanceof IdentityProvider) {
            binder.addValidators(new IdentityProviderValidator());
        } else {
            binder.registerCustomEditor(Date.class, new JodaDateEditor(true));
        }
        if (binder.getTarget() instanceof IdentityProviderQuery) {
            binder.addValidators(new IdentityProviderQueryValidator());
        }
    }

    public LicensingService getLicensingService() {
        return licensingService;
    }

    // Not static because it reaches the enclosing controller's LicensingService.
    private class IdentityProviderValidator implements Validator {

        @Override
        public boolean supports(Class<?> clazz) {
            return IdentityProvider.class.equals(clazz);
        }

        @Override
        public void validate(Object target, Errors errors) {
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "businessId", "container.platform.error.required");
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "container.platform.error.required");
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "organisation", "container.platform.error.required");
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "active", "container.platform.error.required");
            IdentityProvider provider = (IdentityProvider)target;
            // Duplicate check: a new provider has a null id, so an existing row with id 7 gives
            // !7.equals(null), which records a duplicate. Editing provider 7 while keeping its own
            // business id finds itself and passes.
            IdentityProvider dbProvider = getLicensingService().fetchOneIdentityProviderByBusinessId(provider.getBusinessId());
            if (dbProvider != null && !dbProvider.getId().equals(provider.getId())) {
               errors.rejectValue("businessId", "container.platform.error.duplicated"); 
            }
        }
    }

    // Matches only IdentityProviderQuery and adds no errors, so a bound query is always accepted.
    private static class IdentityProviderQueryValidator implements Validator {

        @Override
        public boolean supports(Class<?> clazz) {
            return IdentityProviderQuery.class.equals(clazz);
        }

        @Override
        public void validate(Object target, Errors errors) {
        }
    }
}
