package pl.edu.sybeto.synat.logic.services.suggestions;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.common.auditing.Audited;
import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineEntity;
import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionBean;
import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionEntity;
import pl.edu.sybeto.synat.logic.services.suggestions.model.ResourceIdCount;
import pl.edu.sybeto.synat.logic.services.suggestions.model.SuggestionStatus;
import pl.edu.sybeto.synat.logic.services.suggestions.query.DisciplineSuggestionQuery;
import pl.edu.sybeto.synat.logic.services.suggestions.query.ResourceIdQuery;
import pl.edu.sybeto.synat.logic.services.suggestions.repository.DisciplineSuggestionRepository;
import pl.edu.sybeto.synat.logic.services.suggestions.repository.specification.DisciplineSuggestionSpecification;

/**
 * Implementation of {@link DisciplineSuggestionDataService}. Using
 * {@link DisciplineSuggestionRepository} in this class you may use
 * {@link DisciplineSuggestionBean}.
 *
 */
@Transactional
@Component
@Primary
public class DisciplineSuggestionDataServiceImpl implements DisciplineSuggestionDataService {

    /**
     * Mapping function that maps {@link DisciplineSuggestionEntity} to
     * {@link DisciplineSuggestionBean}.
     */
    private DozerMappingFunction<DisciplineSuggestionEntity, DisciplineSuggestionBean> suggestionFunction =
        new DozerMappingFunction<>(DisciplineSuggestionBean.class);

    /**
     * Mapping function that maps {@link Page} of {@link DisciplineSuggestionEntity} to
     * {@link Page} of {@link DisciplineSuggestionBean}. Using mapping function
     * {@link #suggestionFunction}.
     */
    private PageToPageFunction<DisciplineSuggestionEntity, DisciplineSuggestionBean> suggestionPageFunction =
        new PageToPageFunction<>(suggestionFunction);

    /**
     * Mapping function that map {@link Page} of {@link ResourceIdCount} to
     * {@link Page} of {@link ResourceIdCount}.
     */
    private PageToPageFunction<ResourceIdCount, ResourceIdCount> resourceIdCountPageFunction =
        new PageToPageFunction<>(ResourceIdCount.class);

    /**
     * Transformation between our query and paging query from Spring Data.
     */
    private final QueryToPageRequestFunction queryTransform = new QueryToPageRequestFunction();

    @Autowired
    private DisciplineSuggestionRepository repository;

    /**
     * With zero-based counting, argument index 2 is userId. Reordering the parameters changes
     * which argument the audit reads.
     */
    @Override
    @Audited(auditorArgNo = 2)
    public DisciplineSuggestionBean addSuggestion(String resourceId, String comment,
            final String userId, Set<String> disciplines) {
        DisciplineSuggestionEntity suggestion = new DisciplineSuggestionEntity();
        suggestion.setComment(comment);
        // disciplines must not be null. An empty set saves a suggestion with no disciplines. Names
        // are added into a sorted set, so entries that compare equal are kept only once.
        for (String discipline : disciplines) {
            DisciplineEntity disciplineEntity = new DisciplineEntity();
            disciplineEntity.setName(discipline);
            // The child owns the foreign key and requires it, so without this back-reference its
            // insert would fail.
            disciplineEntity.setDisciplineSuggestion(suggestion);
            suggestion.getDisciplines().add(disciplineEntity);
        }
        suggestion.setResourceId(resourceId);
        // the author is the calling user; the creation date comes from the auditing (jpa:auditing)
        suggestion.setCreatedBy(userId);
        // Every new suggestion starts as NEW, whatever the caller passes.
        suggestion.setStatus(SuggestionStatus.NEW);
        // Flushing runs the inserts inside this call, so database errors surface here rather than
        // at commit. The returned instance is used because save may hand back a different object
        // than the one passed in.
        suggestion = repository.saveAndFlush(suggestion);
        return suggestionFunction.apply(suggestion);
    }

    @Override
    public Page<DisciplineSuggestionBean> getSuggestions(DisciplineSuggestionQuery query) {
        // Paging and sorting come from the query, and filtering comes from the specification built
        // on the same query.
        PageRequest pageRequest = queryTransform.apply((Query) query);
        org.springframework.data.domain.Page<DisciplineSuggestionEntity> entities =
                repository.findAll(new DisciplineSuggestionSpecification(query), pageRequest);
        // repository returns Spring's Page but we return our own Page,
        // so it is transformed here.
        return suggestionPageFunction.apply(entities);
    }

    @Override
    public Page<ResourceIdCount> getResourceId(ResourceIdQuery query) {
        PageRequest pageRequest = queryTransform.apply((Query) query);
        // The repository already returns ResourceIdCount. The page function only converts Spring's
        // Page into ours, with no mapping of elements.
        org.springframework.data.domain.Page<ResourceIdCount> resourceIds =
                repository.findResourceId(query.getMinCount(), pageRequest);
        return resourceIdCountPageFunction.apply(resourceIds);

    }

}
