/*
 * Serves the console pages that list, create, edit, show and remove data sets under /dataset, with
 * a second edit path for the raw BWMeta XML. Each handler reads from or writes to the injected
 * DataSetDictionary and returns a ModelAndView that names a view and fills its model. POST
 * handlers run a validator over the bound DataSet. If it finds errors they render the same view
 * again with the submitted object; otherwise they save and redirect to the show page. Viewing
 * needs ROLE_STORE_VIEW, and every handler that changes or edits data also needs ROLE_STORE_ADMIN.
 */
package pl.edu.sybeto.synat.console.ui.dataset.controllers;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.logic.services.licence.LicenseDictionaryService;

/**
 * Data set controller.
 */
@Controller
@Secured("ROLE_STORE_VIEW")
@ServiceDependency(types = "dataset-dictionary")
public class DataSetController {

    /**
     * Used only at debug level, to record each create, update and remove.
     */
    public static final Logger log = LoggerFactory.getLogger(DataSetController.class);

    private DataSetDictionary dataSetDictionary;

    /**
     * Checks the form fields on create and on the regular edit.
     */
    private Validator dataSetValidator;

    /**
     * Checks the submitted XML on the XML edit path only.
     */
    private Validator dataSetXmlValidator;

    /**
     * Supplies the licensing options that every render of the regular edit view needs.
     */
    private LicenseDictionaryService licenseDictionaryService;

    /**
     * List data sets.
     * 
     * @return
     */
    @RequestMapping("/dataset/list")
    public ModelAndView listDataSets() {
        ModelAndView results = new ModelAndView();
        // The list view reads these from the "dataSets" model key.
        List<DataSet> dataSets = dataSetDictionary.listDataSets();
        results.setViewName("container.console.dataset.list");
        results.addObject("dataSets", dataSets);
        return results;
    }

    /**
     * DataSet init at creation.
     * 
     * @return
     */
    @RequestMapping(value = "/dataset/create", method = RequestMethod.GET)
    @Secured("ROLE_STORE_ADMIN")
    public ModelAndView initCreateDataSet() {
        // An empty object gives the shared edit form blank fields to bind to.
        DataSet dataSet = new DataSet();
        ModelAndView results = new ModelAndView();
        results.setViewName("container.console.dataset.edit");
        results.addObject("dataSet", dataSet);
        // The edit and create pages share one view, and this flag is what tells them apart; the
        // edit handlers never set it.
        results.addObject("creation", true);
        results.addObject("avalibleLicensing", licenseDictionaryService.getAvalibleLicensing());
        return results;
    }

    @RequestMapping(value = "/dataset/create", method = RequestMethod.POST)
    @Secured("ROLE_STORE_ADMIN")
    public ModelAndView createDataSet(@ModelAttribute DataSet dataSet, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        // The BindingResult already holds any binding or type-conversion errors, and the validator
        // adds its own, so either kind sends the user back to the form.
        dataSetValidator.validate(dataSet, bindingResult);

        if (bindingResult.hasErrors()) {
            results.setViewName("container.console.dataset.edit");
            results.addObject("dataSet", dataSet);
            results.addObject("creation", true);
            // The model is built fresh for each request, so the licensing options must be added
            // again or the form would have none.
            results.addObject("avalibleLicensing", licenseDictionaryService.getAvalibleLicensing());
        } else {
            dataSetDictionary.createDataSet(dataSet);
            log.debug("Data set of id '{}' created.", dataSet.getId());
            // Redirecting rather than rendering means a browser reload repeats a GET on the show
            // page and does not submit the create again.
            results.setViewName("redirect:/dataset/show/" + dataSet.getId());
        }

        return results;
    }

    @RequestMapping(value = "/dataset/edit/{dataSetId}", method = RequestMethod.GET)
    @Secured("ROLE_STORE_ADMIN")
    public ModelAndView initEditDataSet(@PathVariable String dataSetId) {
        // Loads the stored data set and leaves out the "creation" flag, so the shared view renders
        // in edit mode.
        DataSet dataSet = dataSetDictionary.getDataSet(dataSetId);
        ModelAndView results = new ModelAndView();
        results.setViewName("container.console.dataset.edit");
        results.addObject("dataSet", dataSet);
        results.addObject("avalibleLicensing", licenseDictionaryService.getAvalibleLicensing());
        return results;
    }

    @RequestMapping(value = "/dataset/edit/{dataSetId}", method = RequestMethod.POST)
    @Secured("ROLE_STORE_ADMIN")
    public ModelAndView editDataSet(@ModelAttribute DataSet dataSet, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        // Uses the same validator as create, so the same fields are required on both paths.
        dataSetValidator.validate(dataSet, bindingResult);

        if (bindingResult.hasErrors()) {
            results.setViewName("container.console.dataset.edit");
            results.addObject("dataSet", dataSet);
            results.addObject("avalibleLicensing", licenseDictionaryService.getAvalibleLicensing());
        } else {
            // The record to update is identified by the id bound from the submitted form fields.
            dataSetDictionary.updateDataSet(dataSet);
            log.debug("Data set of id '{}' updated.", dataSet.getId());
            results.setViewName("redirect:/dataset/show/" + dataSet.getId());
        }

        return results;
    }

    @RequestMapping(value = "/dataset/editXml/{dataSetId}", method = RequestMethod.GET)
    @Secured("ROLE_STORE_ADMIN")
    public ModelAndView initEditXmlDataSet(@PathVariable String dataSetId) {
        DataSet dataSet = dataSetDictionary.getDataSet(dataSetId);
        ModelAndView results = new ModelAndView();
        // The XML edit view gets only the data set; it shows no licensing choices.
        results.setViewName("container.console.dataset.editXml");
        results.addObject("dataSet", dataSet);
        return results;
    }

    @RequestMapping(value = "/dataset/editXml/{dataSetId}", method = RequestMethod.POST)
    @Secured("ROLE_STORE_ADMIN")
    public ModelAndView editXmlDataSet(@ModelAttribute DataSet dataSet, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        // The XML validator checks the bwmetaXml field instead of the form fields.
        dataSetXmlValidator.validate(dataSet, bindingResult);

        if (bindingResult.hasErrors()) {
            results.setViewName("container.console.dataset.editXml");
            results.addObject("dataSet", dataSet);
        } else {
            // Saved through the same update call as the regular edit.
            dataSetDictionary.updateDataSet(dataSet);
            log.debug("Data set of id '{}' updated.", dataSet.getId());
            results.setViewName("redirect:/dataset/show/" + dataSet.getId());
        }

        return results;
    }

    @RequestMapping(value = "/dataset/show/{dataSetId}", method = RequestMethod.GET)
    public ModelAndView showDataSet(@PathVariable String dataSetId) {
        DataSet dataSet = dataSetDictionary.getDataSet(dataSetId);
        ModelAndView results = new ModelAndView();
        results.setViewName("container.console.dataset.show");
        results.addObject("dataSet", dataSet);
        // Escaping lets the XML appear as literal text in the page, so "<a>" becomes "&lt;a&gt;".
        results.addObject("bwmetaXml", StringEscapeUtils.escapeHtml(dataSet.getBwmetaXml()));
        return results;
    }

    @RequestMapping(value = "/dataset/remove/{dataSetId}", method = RequestMethod.GET)
    @Secured("ROLE_STORE_ADMIN")
    public ModelAndView removeDataSet(@PathVariable String dataSetId) {
        ModelAndView results = new ModelAndView();

        dataSetDictionary.removeDataSet(dataSetId);
        log.debug("Data set of id '{}' removed.", dataSetId);

        // After removal there is no show page to go to, so the user returns to the list.
        results.setViewName("redirect:/dataset/list");
        return results;
    }

    @Required
    public void setDataSetDictionary(DataSetDictionary dataSetDictionary) {
        this.dataSetDictionary = dataSetDictionary;
    }

    @Required
    public void setDataSetValidator(Validator dataSetValidator) {
        this.dataSetValidator = dataSetValidator;
    }

    @Required
    public void setDataSetXmlValidator(Validator dataSetXmlValidator) {
        this.dataSetXmlValidator = dataSetXmlValidator;
    }

    @Required
    public void setLicenseDictionaryService(LicenseDictionaryService licenseDictionaryService) {
        this.licenseDictionaryService = licenseDictionaryService;
    }

}
