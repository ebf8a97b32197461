/*
 * Collects, for a chunk of documents, which contributors belong to which disambiguated person and
 * sends them to the PeopleIndexService in one call. Each contributor carrying a
 * bwmeta1.id-class.coansys attribute, such as those added by AuthorDisambiguationBWMetaProcessor,
 * is keyed by that value. The index version comes from configuration or, when not configured, is
 * read once from the service after construction.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;

public class CoansysImportPeopleIndexWriter implements ItemWriter<DocumentWithWrapper> {

    /**
     * Service which stores the identities of persons.
     */
    private PeopleIndexService peopleIndexService;
    /**
     * Set by the setter or by initCurrentVersion; a null value is passed to the service as an
     * absent Optional.
     */
    private Integer currentPeopleIndexVersion;
    private ProblemHandler problemHandler;
    
    @Override
    public void write(List<? extends DocumentWithWrapper> items) throws Exception {
        // A set multimap stores a repeated person and contributor pair only once, and one person
        // gathers contributor ids from every document in the chunk.
        SetMultimap<String, String> identities = HashMultimap.create();
        for (DocumentWithWrapper documentWithWrapper : items) {
            // Every item's metadata must be a YElement, or the cast throws ClassCastException.
            YElement element = (YElement) documentWithWrapper.getDocument().getMetadata();
            for (YContributor contributor : element.getContributors()) {
                String personId = getPersonId(contributor);
                if (personId != null) {
                    String contributorId = BwmetaContributorUtils.buildContributorId(element.getId(), contributor);
                    identities.put(personId, contributorId);
                }
            }
        }
        
        try {
            // The service is called once per chunk, even when no contributor had a person id.
            peopleIndexService.addIdentitiesToPersons(identities, Optional.fromNullable(currentPeopleIndexVersion));
        } catch (Exception e) {
            // The problem is reported with the object id "unknown" because it concerns the whole
            // chunk. Rethrowing then fails the chunk after the report is made.
            problemHandler.handleProblem(LogSeverity.ERROR, ObjectType.DOCUMENT, "unknown", "people index", e);
            throw e;
        }
    }
    
    /**
     * Returns the value of the first coansys id attribute, or null when the contributor has none.
     */
    private String getPersonId(YContributor contributor) {
        for (YAttribute id : contributor.getAttributes("bwmeta1.id-class.coansys")) {
            return id.getValue();
        }
        return null;
    }

    @Required
    public void setPeopleIndexService(PeopleIndexService peopleIndexService) {
        this.peopleIndexService = peopleIndexService;
    }
    
    /**
     * The setter must be called, but a null value makes initCurrentVersion fetch the version from
     * the service.
     */
    @Required
    public void setCurrentPeopleIndexVersion(Integer currentPeopleIndexVersion) {
        this.currentPeopleIndexVersion = currentPeopleIndexVersion;
    }
    
    @Required
    public void setProblemHandler(ProblemHandler problemHandler) {
        this.problemHandler = problemHandler;
    }
    
    /**
     * Runs after injection, so peopleIndexService is already set when the version is fetched.
     */
    @PostConstruct
    public void initCurrentVersion() {
        if (currentPeopleIndexVersion == null) {
            currentPeopleIndexVersion = peopleIndexService.getCurrentVersion();
        }
    }

}
