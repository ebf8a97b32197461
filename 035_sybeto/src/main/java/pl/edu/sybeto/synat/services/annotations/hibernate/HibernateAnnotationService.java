/*
 * Stores annotations through Hibernate as versioned rows and serves queries over them as pages.
 * Each add or change of an annotation saves a new AnnotationHibernateModel row under the same
 * key.id. Reads treat the row with the highest key.version as the newest, and each such save is
 * followed by a change event when an event bus is set. Listing returns a Token whose
 * AnnotationServiceCookie holds the conditions; the paging methods turn that cookie into an HQL
 * query through translationTable and mapTypeToOperator. Tokens can be turned into bytes and back,
 * and the resource lifecycle calls are passed on to the schema manager.
 */
package pl.edu.sybeto.synat.services.annotations.hibernate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.orm.hibernate4.HibernateTemplate;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.events.AnnotationChangeEvent;
import pl.edu.sybeto.synat.api.services.annotations.exception.AnnotationWithThisIdAlreadyExistException;
import pl.edu.sybeto.synat.api.services.annotations.exception.AnnotationWithThisIdNotExistsException;
import pl.edu.sybeto.synat.api.services.annotations.exception.InvalidAnnotationException;
import pl.edu.sybeto.synat.api.services.annotations.exception.InvalidAttachmentException;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.TYPE;
import pl.edu.sybeto.synat.api.services.paging.PagingResponse;
import pl.edu.sybeto.synat.api.services.paging.PagingService;
import pl.edu.sybeto.synat.api.services.paging.Token;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.annotations.hibernate.model.AnnotationHibernateModel;
import pl.edu.sybeto.synat.services.annotations.hibernate.model.AtachmentHibernateModel;

/**
 * Implementation of {@link AnnotationService} with Hibernate mechanism for
 * storing annotations.
 */
@Transactional
public class HibernateAnnotationService extends ServiceBase implements AnnotationService, PagingService<AnnotationData>, ServiceResourceLifecycleAware {

    /**
     * Built by setSessionFactory; every data method goes through it, so it must be set before any
     * query or save.
     */
    private HibernateTemplate hibernateTemplate;
    /**
     * Target of the four resource lifecycle methods, which call it without a null check, so
     * setSchemaManager must run before them.
     */
    private ServiceResourceLifecycleAware schemaManager;

    /**
     * Fills the same query tables as the no-argument constructor, then builds the template from
     * the given factory.
     */
    public HibernateAnnotationService(SessionFactory factory) {
        super("synat-annotations", "1.0.0");
        // Each entry gives the HQL text before the parameter, the text after it, the parameter
        // name stem and whether an operator is inserted; for example STATE with EQUAL yields
        // "state = :stat_0".
        translationTable.put(ON_WHAT.CHANGE_REASON, new ConditionToQuery("change_reason ", "", "change_res", true));
        translationTable.put(ON_WHAT.CREATION_DATE, new ConditionToQuery("creation_date ", "", "cdate", true));
        translationTable.put(ON_WHAT.CREATION_USER, new ConditionToQuery("creatorId ", "", "creator", true));
        translationTable.put(ON_WHAT.MODIFICATION_DATE, new ConditionToQuery("edition_date ", "", "edate", true));
        translationTable.put(ON_WHAT.MODIFICATION_USER, new ConditionToQuery("editor_id ", "", "editor", true));
        translationTable.put(ON_WHAT.STATE, new ConditionToQuery("state ", "", "stat", true));
        // Tags are a collection, so this entry ignores the condition type and always tests
        // membership: ":tag_0 in elements(tags)".
        translationTable.put(ON_WHAT.TAG, new ConditionToQuery("", " in elements(tags) ", "tag", false));
        translationTable.put(ON_WHAT.TARGET, new ConditionToQuery("target_id  ", "", "target", true));
        translationTable.put(ON_WHAT.TOP_TARGET, new ConditionToQuery("top_target_id  ", "", "top", true));
        translationTable.put(ON_WHAT.TYPE, new ConditionToQuery("type  ", "", "typ", true));
        translationTable.put(ON_WHAT.VISIBILITY, new ConditionToQuery("visibility  ", "", "vis", true));

        // Only these four types have an HQL operator; the trailing space separates the operator
        // from the following ":" parameter.
        mapTypeToOperator.put(TYPE.LT, "< ");
        mapTypeToOperator.put(TYPE.GT, "> ");
        mapTypeToOperator.put(TYPE.EQUAL, "= ");
        mapTypeToOperator.put(TYPE.NOT_EQUAL, "<> ");

        setSessionFactory(factory);
    }

    /**
     * Leaves hibernateTemplate null; the container or caller must call setSessionFactory
     * afterwards.
     */
    public HibernateAnnotationService() {
        super("synat-annotations", "1.0.0");
        translationTable.put(ON_WHAT.CHANGE_REASON, new ConditionToQuery("change_reason ", "", "change_res", true));
        translationTable.put(ON_WHAT.CREATION_DATE, new ConditionToQuery("creation_date ", "", "cdate", true));
        translationTable.put(ON_WHAT.CREATION_USER, new ConditionToQuery("creatorId ", "", "creator", true));
        translationTable.put(ON_WHAT.MODIFICATION_DATE, new ConditionToQuery("edition_date ", "", "edate", true));
        translationTable.put(ON_WHAT.MODIFICATION_USER, new ConditionToQuery("editor_id ", "", "editor", true));
        translationTable.put(ON_WHAT.STATE, new ConditionToQuery("state ", "", "stat", true));
        translationTable.put(ON_WHAT.TAG, new ConditionToQuery("", " in elements(tags) ", "tag", false));
        translationTable.put(ON_WHAT.TARGET, new ConditionToQuery("target_id  ", "", "target", true));
        translationTable.put(ON_WHAT.TOP_TARGET, new ConditionToQuery("top_target_id  ", "", "top", true));
        translationTable.put(ON_WHAT.TYPE, new ConditionToQuery("type  ", "", "typ", true));
        translationTable.put(ON_WHAT.VISIBILITY, new ConditionToQuery("visibility  ", "", "vis", true));

        mapTypeToOperator.put(TYPE.LT, "< ");
        mapTypeToOperator.put(TYPE.GT, "> ");
        mapTypeToOperator.put(TYPE.EQUAL, "= ");
        mapTypeToOperator.put(TYPE.NOT_EQUAL, "<> ");
    }

    /**
     * Translation table from ON_WHAT order to condition
     */
    HashMap<ON_WHAT, ConditionToQuery> translationTable = new HashMap<ON_WHAT, ConditionToQuery>();

    /**
     * translation table from operation type to operation type string in HQL
     * query
     */
    HashMap<TYPE, String> mapTypeToOperator = new HashMap<TYPE, String>();

    /**
     * Interface for encapsulating annotation modification
     * 
     * @param <T>
     *            possible exception class
     */
    interface AnnotationHibernateModelModifier<T extends Exception> {

        /**
         * Modify annotation
         * 
         * @param hibernateModel
         *            model to modify
         * @param hibernateTemplate
         *            current context
         * @throws T
         *             in case of error
         */
        public void
                modifyAnnotation(AnnotationHibernateModel hibernateModel, HibernateTemplate hibernateTemplate) throws T;
    }

    /**
     * Helper class holding information for translating condition to HQL query
     */
    static class ConditionToQuery {

        /**
         * HQL fragment placed before the parameter marker, usually a property name with a trailing
         * space.
         */
        String preParQuery;

        /**
         * HQL fragment placed after the parameter marker; only the tag entry uses it.
         */
        String postParQuery;

        /**
         * Stem of the named parameter; conditionsToQuery appends "_" and the condition's index so
         * that repeated fields get distinct names.
         */
        String parName;

        /**
         * When false, no operator from mapTypeToOperator is inserted and the condition's type is
         * ignored.
         */
        boolean acceptType;

        ConditionToQuery(String preParQuery, String postParQuery, String parName, boolean acceptsType) {
            this.preParQuery = preParQuery;
            this.postParQuery = postParQuery;
            this.parName = parName;
            acceptType = acceptsType;
        }

    }

    /**
     * Returns every stored row with this id, one per version, in the order the database gives
     * them, since the query has no order by.
     */
    public List<AnnotationData> getAllAnnotationVersions(String id) {
        ArrayList<AnnotationData> ret = new ArrayList<AnnotationData>();
        for (AnnotationHibernateModel model : (List<AnnotationHibernateModel>) hibernateTemplate.find("from AnnotationHibernateModel where key.id = ?", id)) {
            ret.add(model.translateToAnnotationData());
        }
        return ret;
    }

    /**
     * Sorts the rows of one id by key.version descending and takes the first, so the newest
     * version is the greatest version value; returns null when the id has no rows.
     */
    protected AnnotationHibernateModel getNewestAnnotationForId(String id) {
        List<AnnotationHibernateModel> li = (List<AnnotationHibernateModel>) hibernateTemplate
                .findByNamedParam("from AnnotationHibernateModel where key.id =:sessid order by key.version desc", "sessid", id);
        // Returning null rather than throwing lets callers decide: addAnnotation treats null as
        // free, while the update paths throw AnnotationWithThisIdNotExistsException.
        return li.isEmpty() ? null : li.get(0);
    }

    public AnnotationData getNewestAnnotationVersion(String id) {
        AnnotationHibernateModel HibernateModel = getNewestAnnotationForId(id);
        return HibernateModel == null ? null : HibernateModel.translateToAnnotationData();
    }

    /**
     * Runs no query; the token starts at page 0 with 10 rows per page, and rows are fetched later
     * through fetchPage or its wrappers.
     */
    public Token listAnnotations(boolean onlyNewest, AnnotationServiceCondition... conditions) {
        return new Token(new AnnotationServiceCookie(conditions, onlyNewest), null, 0, 10);
    }

    /**
     * Restricts to the newest version of each annotation by default.
     */
    public Token listAnnotations(AnnotationServiceCondition... conditions) {
        return listAnnotations(true, conditions);
    }

    public Token listAnnotations(ON_WHAT sortField, boolean ascending, boolean onlyNewest, AnnotationServiceCondition... conditions) {
        return new Token(new AnnotationServiceCookie(sortField, ascending, conditions, onlyNewest), null, 0, 10);
    }

    public Token listAnnotations(ON_WHAT sortField, boolean ascending, AnnotationServiceCondition... conditions) {
        return listAnnotations(sortField, ascending, true, conditions);
    }

    /**
     * Stores the first version of a new annotation; the creator and the editor are both userId,
     * and both dates come from the same moment.
     */
    public void addAnnotation(Annotation annotation, String targetId, String userId) {
        if (annotation.getId() == null) {
            throw new InvalidAnnotationException(annotation.getId(), "Annotation has no ID");
        }
        AnnotationHibernateModel hibernateModel = new AnnotationHibernateModel();
        hibernateModel.setTargetId(targetId);
        hibernateModel.setEditorId(userId);
        hibernateModel.setEditionDate(new Date());
        hibernateModel.setCreatorId(userId);
        // Reuses the edition date so that the creation and edition dates of the first version are
        // equal.
        hibernateModel.setCreationDate(hibernateModel.getEditionDate());
        hibernateModel.fillDaoWithDataFromAnnotation(annotation);
        // If the target is itself an annotation, the new one inherits that annotation's top
        // parent; otherwise the target is the top. For example, replying to annotation A whose top
        // parent is document D gives top parent D.
        AnnotationHibernateModel parent = getNewestAnnotationForId(targetId);
        if (parent != null) {
            hibernateModel.setTopParentId(parent.getTopParentId());
        } else {
            hibernateModel.setTopParentId(targetId);
        }

        // Checked after fillDaoWithDataFromAnnotation has set the key, so any existing version
        // with this id makes the add fail before anything is saved.
        AnnotationHibernateModel potentialSame = getNewestAnnotationForId(hibernateModel.getKey().getId());
        if (potentialSame != null) {
            throw new AnnotationWithThisIdAlreadyExistException(annotation.getId());
        }

        hibernateTemplate.save(hibernateModel);
        reportEvent(hibernateModel);
    }

    /**
     * Saves a new row instead of changing the old one, so earlier versions stay readable through
     * getAllAnnotationVersions.
     */
    public void updateAnnotation(Annotation annotation, String userId, String reason) {
        if (annotation.getId() == null) {
            throw new InvalidAnnotationException(annotation.getId(), "Annotation has no ID");
        }
        AnnotationHibernateModel old = getNewestAnnotationForId(annotation.getId());
        if (old == null) {
            throw new AnnotationWithThisIdNotExistsException(annotation.getId());
        }
        AnnotationHibernateModel hibernateModel = new AnnotationHibernateModel();
        // Target, top parent, creator and creation date are carried over from the newest version;
        // only the editor, edition date and reason are new.
        hibernateModel.setTargetId(old.getTargetId());
        hibernateModel.setTopParentId(old.getTopParentId());
        hibernateModel.setCreatorId(old.getCreatorId());
        hibernateModel.setCreationDate(old.getCreationDate());
        hibernateModel.setEditorId(userId);
        hibernateModel.setEditionDate(new Date());
        hibernateModel.setChangeReason(reason);
        hibernateModel.fillDaoWithDataFromAnnotation(annotation);

        hibernateTemplate.save(hibernateModel);
        reportEvent(hibernateModel);
    }

    // The interface's default forms are declared again here, so that they run inside the class's
    // transaction: Spring does not apply the class-level @Transactional to inherited defaults.

    @Override
    public void addRootAnnotation(Annotation annotation, String targetId, String userId) {
        AnnotationService.super.addRootAnnotation(annotation, targetId, userId);
    }

    @Override
    public void addRootAnnotation(Annotation annotation, String targetId, String userId, String eventTag) {
        AnnotationService.super.addRootAnnotation(annotation, targetId, userId, eventTag);
    }

    @Override
    public AnnotationData addRootAnnotation(Annotation annotation, String targetId, String userId, String[] eventTags) {
        return AnnotationService.super.addRootAnnotation(annotation, targetId, userId, eventTags);
    }

    @Override
    public void updateAnnotation(Annotation annotation, String userId, String reason, String eventTag) {
        AnnotationService.super.updateAnnotation(annotation, userId, reason, eventTag);
    }

    @Override
    public void updateAnnotation(Annotation annotation, String userId, String reason, String[] eventTags) {
        AnnotationService.super.updateAnnotation(annotation, userId, reason, eventTags);
    }

    /**
     * Reports the change of the annotation on the event bus (untagged); an annotation in the state
     * "deleted" is reported as deleted.
     */
    private void reportEvent(AnnotationHibernateModel model) {
        // Without an event bus the change is saved but not reported.
        if (getEventBus() != null) {
            getEventBus().reportEvent(new AnnotationChangeEvent(new Date(), getServiceId(), model.getKey().getId(), model.getTargetId(),
                    "deleted".equals(model.getState()), null));
        }
    }

    /**
     * Returns null when no attachment row has this id; otherwise the stored bytes are served from
     * memory.
     */
    public InputStream getAttachment(String id) throws IOException {
        List<AtachmentHibernateModel> li = (List<AtachmentHibernateModel>) hibernateTemplate.findByNamedParam("from AtachmentHibernateModel where id = :par_id", "par_id", id);
        if (li.size() >= 1) {
            return new ByteArrayInputStream(li.get(0).getContent());
        } else {
            return null;
        }
    }

    /**
     * General purpose function to make some changes in annotation model and
     * save it as newest version
     * 
     * @param annotationId
     *            annotation identifier
     * @param action
     *            modification action
     * @param userId
     * @param reason
     */
    <F extends Exception> void updateAnnotationWithOperation(String annotationId, AnnotationHibernateModelModifier<F> action, String userId,
            String reason) throws AnnotationWithThisIdNotExistsException, F {
        // Works on a clone of the newest version, so the old row is left as is and the clone is
        // saved as a new row.
        AnnotationHibernateModel old = getNewestAnnotationForId(annotationId);
        if (old == null) {
            throw new AnnotationWithThisIdNotExistsException(annotationId);
        }
        try {
            AnnotationHibernateModel hibernateModel = (AnnotationHibernateModel) old.clone();
            hibernateModel.setTargetId(old.getTargetId());
            hibernateModel.setTopParentId(old.getTopParentId());
            hibernateModel.setEditorId(userId);
            hibernateModel.setEditionDate(new Date());
            hibernateModel.setChangeReason(reason);
            // The new version is the edition time in milliseconds written as decimal text; for
            // example getTime() 1234 gives version "1234".
            hibernateModel.getKey().setVersion(hibernateModel.getEditionDate().getTime() + "");
            // The action runs before the save, so if it throws, nothing is saved and no event is
            // reported.
            action.modifyAnnotation(hibernateModel, hibernateTemplate);
            hibernateTemplate.save(hibernateModel);
            reportEvent(hibernateModel);
        } catch (CloneNotSupportedException ex) {
            throw new GeneralServiceException(ex, "Clone not supported");
        }
    }

    /**
     * Reads the whole stream into memory, stores it as a separate attachment row and saves a new
     * annotation version listing its id; returns that id.
     */
    public String addAttachment(String annotationId, final InputStream dataSource, final String userId) {
        // The anonymous modifier cannot assign to a local, so it appends the new id here for the
        // method to return.
        final StringBuilder sb = new StringBuilder();
        try {
            updateAnnotationWithOperation(annotationId, new AnnotationHibernateModelModifier<IOException>() {

                @Override
                public void modifyAnnotation(AnnotationHibernateModel hibernateModel, HibernateTemplate ht) throws IOException {
                    AtachmentHibernateModel atach = new AtachmentHibernateModel();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Reads in 1024-byte chunks until read returns -1; a read of 0 bytes just
                    // loops again.
                    byte[] buf = new byte[1024];
                    int i;
                    while ((i = dataSource.read(buf)) >= 0) {
                        bos.write(buf, 0, i);
                    }
                    atach.setContent(bos.toByteArray());
                    // The id is made before the save, so it can be added to the annotation's list
                    // in the same operation.
                    atach.setId(new UUIDIdentfierGenerator().generate(atach));
                    bos.close();
                    ht.save(atach);
                    hibernateModel.getAttachmentsIds().add(atach.getId());
                    sb.append(atach.getId());
                }
            }, userId, "adding attachment");

        } catch (IOException e) {
            // IOException from reading the stream is wrapped in the unchecked service exception; a
            // missing annotation still surfaces as AnnotationWithThisIdNotExistsException.
            throw new GeneralServiceException(e, "Exception when adding attachment do annotation {} by user {}", annotationId, userId);
        }
        return sb.toString();
    }

    /**
     * Only removes the id from the new version's list; the attachment row stays, so getAttachment
     * still returns its content and older versions still list it.
     */
    public void deleteAttachment(String annotationId, final String attachmentId, String userId) {
        updateAnnotationWithOperation(annotationId, new AnnotationHibernateModelModifier<InvalidAttachmentException>() {
            @Override
            public void modifyAnnotation(AnnotationHibernateModel hibernateModel, HibernateTemplate ht) throws InvalidAttachmentException {
                // An id missing from the newest version's list throws InvalidAttachmentException,
                // which stops updateAnnotationWithOperation before it saves.
                if (hibernateModel.getAttachmentsIds().contains(attachmentId)) {
                    hibernateModel.getAttachmentsIds().remove(attachmentId);
                } else {
                    throw new InvalidAttachmentException(attachmentId);
                }
            }
        }, userId, "deleting attachment");
    }

    /**
     * HQL condition limiting results to the newest version of each annotation
     */
    String additionalLimitOnNewest() {
        // The subquery pairs each id with its greatest version, so only rows matching such a pair
        // pass.
        String s = "(key.id,key.version) in (select key.id , max(key.version) from AnnotationHibernateModel group by key.id)";
        return "(key.id,key.version) in (select key.id , max(key.version) from AnnotationHibernateModel group by key.id)";
    }

    /**
     * Builds the HQL text and a map of named parameters from the conditions. For example, STATE
     * EQUAL "x" then TAG "t" gives "where state = :stat_0 and :tag_1 in elements(tags)" with
     * parameters stat_0 = "x" and tag_1 = "t".
     */
    Pair<String, HashMap<String, Object>> conditionsToQuery(AnnotationServiceCondition[] conditions, boolean onlyNewest, ON_WHAT sortField,
            boolean ascending) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        String query = "from AnnotationHibernateModel";
        if (conditions.length > 0) {
            query += " where ";
            for (int i = 0; i < conditions.length; i++) {
                // A condition whose field has no entry in translationTable adds nothing to the
                // query.
                ConditionToQuery cdq = translationTable.get(conditions[i].getWhat());
                if (cdq != null) {
                    if (i > 0) {
                        query += " and ";
                    }
                    // Suffixing the loop index keeps two conditions on the same field from sharing
                    // one parameter name.
                    String par = cdq.parName + "_" + i;
                    query += cdq.preParQuery + (cdq.acceptType ? mapTypeToOperator.get(conditions[i].getType()) : " ") + ":" + par
                            + cdq.postParQuery;
                    parameters.put(par, conditions[i].getValue());
                }
            }
            // With conditions present the newest-version limit is joined by "and"; without
            // conditions it needs its own "where".
            if (onlyNewest) {
                query += " and " + additionalLimitOnNewest();
            }
        } else {
            if (onlyNewest) {
                query += " where " + additionalLimitOnNewest();

            }
        }

        if (sortField != null) {
            // Orders by the sort field's preParQuery text, the same property expression used in
            // conditions.
            query += " order by " + translationTable.get(sortField).preParQuery + (ascending ? " asc" : " desc");
        }

        return new Pair<String, HashMap<String, Object>>(query, parameters);
    }

    /**
     * Runs the cookie's query for the token's page; returns null, not an empty list, when the page
     * has no rows.
     */
    List<AnnotationData> getListOfDataForToken(final Token t) {
        final AnnotationServiceCookie cookie = (AnnotationServiceCookie) t.getCookie();
        final Pair<String, HashMap<String, Object>> que = conditionsToQuery(cookie.conditions, cookie.onlyNewestVersions, cookie.sortField,
                cookie.ascending);
        List<AnnotationHibernateModel> list = (List<AnnotationHibernateModel>) hibernateTemplate.execute(new HibernateCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public Object doInHibernate(Session sn) throws HibernateException {
                Query q = sn.createQuery(que.getFirst());
                for (Map.Entry<String, Object> ent : que.getSecond().entrySet()) {
                    q.setParameter(ent.getKey(), ent.getValue());
                }
                // The offset is page number times page size; for example page 2 with size 10 reads
                // rows 20 to 29.
                q.setFirstResult(t.getPageNumber() * t.getPageSize());
                q.setMaxResults(t.getPageSize());
                return q.list();
            }
        });
        ArrayList<AnnotationData> retList = new ArrayList<AnnotationData>();
        if (list.isEmpty()) {
            return null;
        }
        for (AnnotationHibernateModel hibernateModel : list) {
            retList.add(hibernateModel.translateToAnnotationData());
        }
        return retList;
    }

    /**
     * Builds a new token with the same cookie and page size so the caller's token is not changed;
     * the response carries the new page number.
     */
    public PagingResponse<AnnotationData> fetchPage(Token token, PageSelector selector) {
        Token tok = new Token(token.getCookie(), null, 0, token.getPageSize());
        switch (selector) {
            case CURRENT:
                tok.setPageNumber(token.getPageNumber());
                break;
            case FIRST:
                break;
            case NEXT:
                tok.setPageNumber(token.getPageNumber() + 1);
                break;
            case PREVIOUS:
                tok.setPageNumber(token.getPageNumber() - 1);
                break;
            case LAST:
                // index of the page holding the last item
                tok.setPageNumber(Math.max(0, countAllValues(token) - 1) / token.getPageSize());
                break;
            default:
                throw new IllegalArgumentException("Unknown selector" + selector);
        }
        List<AnnotationData> li = getListOfDataForToken(tok);
        // A page with no rows yields null instead of a response.
        if (li == null) {
            return null;
        }
        return new PagingResponse<AnnotationData>(li, tok);
    }

    public PagingResponse<AnnotationData> currentPage(Token token) {
        return fetchPage(token, PageSelector.CURRENT);
    }

    public PagingResponse<AnnotationData> previousPage(Token token) {
        return fetchPage(token, PageSelector.PREVIOUS);
    }

    public PagingResponse<AnnotationData> nextPage(Token token) {
        return fetchPage(token, PageSelector.NEXT);
    }

    /**
     * Decided from the page number alone, without a query.
     */
    public boolean hasPreviousPage(Token token) {
        return token.getPageNumber() > 0;
    }

    public boolean hasNextPage(Token token) {
        // There is a next page when more rows exist than those up to the end of this page; for
        // example 25 rows with size 10 give true on page 1 (25 > 20) and false on page 2 (25 > 30
        // fails).
        return countAllValues(token) > token.getPageSize() * (token.getPageNumber() + 1);
    }

    @SuppressWarnings("unchecked")
    public int countAllValues(Token token) {
        final AnnotationServiceCookie cookie = (AnnotationServiceCookie) token.getCookie();
        // Uses the same conditions without sorting, since ordering does not matter for a count.
        final Pair<String, HashMap<String, Object>> que = conditionsToQuery(cookie.conditions, cookie.onlyNewestVersions, null, true);
        List li = (List) hibernateTemplate.execute(new HibernateCallback() {

            @Override
            public Object doInHibernate(Session sn) throws HibernateException {
                // Prefixing "select count(*) " works because the built query begins with "from";
                // the single result is a Long.
                Query q = sn.createQuery("select count(*) " + que.getFirst());
                for (Map.Entry<String, Object> ent : que.getSecond().entrySet()) {
                    q.setParameter(ent.getKey(), ent.getValue());
                }
                return q.list();
            }
        });
        int ret = 0;
        if (!li.isEmpty()) {
            ret = ((Long) li.get(0)).intValue();
        }
        return ret;

    }

    /**
     * Maps an enum ordinal back to its ON_WHAT value when a token is read from bytes; built lazily
     * on first use.
     */
    private static HashMap<Integer, ON_WHAT> conditionWhatMap = null;

    /**
     * Synchronized so that concurrent first calls build the map only once.
     */
    static synchronized public HashMap<Integer, ON_WHAT> getConditionWhatMap() {
        if (conditionWhatMap == null) {
            conditionWhatMap = new HashMap<Integer, ON_WHAT>();
            for (ON_WHAT w : ON_WHAT.values()) {
                conditionWhatMap.put(w.ordinal(), w);
            }
        }
        return conditionWhatMap;
    }

    /**
     * Same lookup as conditionWhatMap, for condition types.
     */
    private static HashMap<Integer, TYPE> conditionTypeMap = null;

    static synchronized public HashMap<Integer, AnnotationServiceCondition.TYPE> getConditionTypeMap() {
        if (conditionTypeMap == null) {
            conditionTypeMap = new HashMap<Integer, AnnotationServiceCondition.TYPE>();
            for (TYPE w : TYPE.values()) {
                conditionTypeMap.put(w.ordinal(), w);
            }
        }
        return conditionTypeMap;
    }

    /**
     * Serialise annotation service condition to binary form
     */
    protected void serializeAnnotationServiceCondition(AnnotationServiceCondition cond, DataOutputStream dos) throws IOException {
        // Packs both enums into one byte as field ordinal times 4 plus type ordinal; for example
        // field 3 and type 2 give 14. Decoding recovers them with 14 / 4 = 3 and 14 % 4 = 2, which
        // works only while type ordinals stay below 4.
        byte condB = 0;
        condB += cond.getWhat().ordinal();
        condB *= 4;
        condB += cond.getType().ordinal();
        dos.writeByte(condB);
        // Each value gets its own object stream with its own header, matched by the new
        // ObjectInputStream built per condition on reading.
        ObjectOutputStream oos = new ObjectOutputStream(dos);
        oos.writeObject(cond.getValue());
    }

    /**
     * Deserialise annotation service condition from binary form
     */
    protected AnnotationServiceCondition deserializeAnnotationServiceCondition(DataInputStream dis) throws IOException, ClassNotFoundException {
        byte condB = dis.readByte();
        // Reverses the packing done in serializeAnnotationServiceCondition.
        TYPE type = HibernateAnnotationService.getConditionTypeMap().get(condB % 4);
        ON_WHAT wh = HibernateAnnotationService.getConditionWhatMap().get(condB / 4);
        ObjectInputStream ois = new ObjectInputStream(dis) {

            /**
             * Token bytes come back from clients: only the condition values' classes (text, numbers, dates) are read.
             */
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                // A class name without a dot gives an empty package, which matches none of the
                // three allowed packages and is refused.
                String pkg = name.substring(0, Math.max(0, name.lastIndexOf('.')));
                if (!pkg.equals("java.lang") && !pkg.equals("java.util") && !pkg.equals("java.sql")) {
                    throw new InvalidClassException(name, "not allowed in a paging token");
                }
                return super.resolveClass(desc);
            }
        };
        // Reads exactly one object, the condition's value, after its own stream header.
        Serializable s = (Serializable) ois.readObject();
        // The condition is rebuilt from field and value, and the type is set afterwards.
        AnnotationServiceCondition cond = new AnnotationServiceCondition(wh, s);
        cond.setType(type);

        return cond;
    }

    /**
     * Serialize cookie to data output stream
     */
    protected void serializeCookieToDataOutputStream(AnnotationServiceCookie cookie, DataOutputStream dos) throws IOException {
        // Flag byte: bit 0 means only newest versions, bit 1 means ascending; for example
        // ascending over all versions gives 2.
        byte sort = 0;
        if (cookie.onlyNewestVersions) {
            sort++;
        }
        if (cookie.ascending) {
            sort += 2;
        }
        dos.writeByte(sort);
        if (cookie.sortField == null) {
            // -1 marks "no sort field", since ordinals are never negative.
            dos.writeByte(-1);
        } else {
            dos.writeByte(cookie.sortField.ordinal());
        }
        // No count is written; readers take conditions until the bytes run out.
        for (AnnotationServiceCondition cond : cookie.conditions) {
            serializeAnnotationServiceCondition(cond, dos);
        }
    }

    /**
     * Deserialize cookie data from input stream
     */
    protected AnnotationServiceCookie deserializeCookieFromStream(DataInputStream dis) throws IOException, ClassNotFoundException {
        // Reverses the flag byte written by serializeCookieToDataOutputStream.
        byte sort = dis.readByte();
        boolean onlyNewestVersion = false;
        if ((sort & 1) != 0) {
            onlyNewestVersion = true;
        }
        boolean ascending = false;
        if ((sort & 2) != 0) {
            ascending = true;
        }
        byte f = dis.readByte();
        ON_WHAT sortField = null;
        if (f != -1) {
            sortField = HibernateAnnotationService.getConditionWhatMap().get((int) f);
        }
        ArrayList<AnnotationServiceCondition> conditions = new ArrayList<AnnotationServiceCondition>();
        // Relies on available() giving the bytes left, as it does for the byte-array stream built
        // in deserializeToken; each pass reads one condition.
        while (dis.available() > 0) {
            conditions.add(deserializeAnnotationServiceCondition(dis));
        }
        AnnotationServiceCookie cookie = new AnnotationServiceCookie(conditions.toArray(new AnnotationServiceCondition[conditions.size()]),
                onlyNewestVersion);
        cookie.ascending = ascending;
        cookie.sortField = sortField;
        return cookie;

    }

    /**
     * Writes the page size, the page number, then the cookie; a token with another cookie type
     * cannot be written.
     */
    public byte[] serializeToken(Token tok) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int pageSize = tok.getPageSize();
        int pageNum = tok.getPageNumber();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(pageSize);
        dos.writeInt(pageNum);
        if (tok.getCookie() instanceof AnnotationServiceCookie) {
            serializeCookieToDataOutputStream((AnnotationServiceCookie) tok.getCookie(), dos);
        } else {
            throw new UnsupportedOperationException("Bad type of token/cookie");
        }
        return bos.toByteArray();
    }

    /**
     * Reads fields in the order serializeToken writes them; a refused class arrives as
     * InvalidClassException, while ClassNotFoundException is wrapped in IOException.
     */
    public Token deserializeToken(byte[] content) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(content);
        DataInputStream dis = new DataInputStream(bis);
        int pageSize = dis.readInt();
        int pageNum = dis.readInt();
        try {
            AnnotationServiceCookie cookie = deserializeCookieFromStream(dis);
            return new Token(cookie, null, pageNum, pageSize);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    /*
     * ServiceResourceLifecycleAware methods
     */

    @Override
    public void initializeResources() {
        schemaManager.initializeResources();
    }

    @Override
    public void upgradeResources() {
        schemaManager.upgradeResources();
    }

    @Override
    public ResourcesValidationResult validateResources() {
        return schemaManager.validateResources();
    }

    @Override
    public void dropResources() {
        schemaManager.dropResources();
    }

    /*
     * Setters
     */

    public void setSchemaManager(ServiceResourceLifecycleAware schemaManager) {
        this.schemaManager = schemaManager;
    }

    /**
     * Replaces the template, so later calls use the new factory; the factory constructor calls
     * this too.
     */
    public void setSessionFactory(SessionFactory factory) {
        hibernateTemplate = new HibernateTemplate(factory);
    }
}
