/*
 * Turns a person index document into a full-text index document by appending multi-valued fields.
 * The public entry point creates the document with the person id and passes it through a fixed
 * sequence of private steps. Each step only adds fields, so the order of steps affects only the
 * order of values within a field. The person's identities feed the name, identity, identifier,
 * email, institution, discipline and role fields. Names and emails are also copied into the
 * catch-all "all" field.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.common.collect.Multisets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;

/**
 * Construct an indexable document basing on person index document and defined requirements.
 * 
 *
 */
public final class IndexPeopleBuilderHelper {

    //~ Constructors ===================================================================================================

    private IndexPeopleBuilderHelper() {
    }

    //~ Methods ========================================================================================================

    public static FulltextIndexDocument construct(PersonIndexDocument input) {
        FulltextIndexDocument indexDocument = new FulltextIndexDocumentImpl();
        // The id is set here as the document id and is written again as the personId field by
        // processExId.
        indexDocument.setId(input.getId());
        
        processAllFields(indexDocument, input);
        return indexDocument;
    }
    
    
    private static void processExId(FulltextIndexDocument indexDocument, PersonIndexDocument input) {        
        indexDocument.addField("personId", input.getId());
    }

    private static void processCounts(FulltextIndexDocument indexDocument, PersonIndexDocument input) {
        indexDocument.addField("collectionCount", Integer.toString(input.getCollectionCount()));
        indexDocument.addField("documentCount", Integer.toString(input.getDocumentCount()));
    }

    /**
     * Collects each identity's non-blank full name together with its sort form. Both are added
     * under the same check, so the two lists stay aligned one to one.
     */
    private static void processNames(FulltextIndexDocument indexDocument, List<IdentityIndexDocument> identities) {
        List<String> names = new ArrayList<>();
        List<String> sortNames = new ArrayList<>();
        for (IdentityIndexDocument identity : identities) {
            String name = UserProfileUtils.createFullName(identity.getName(), identity.getSurname());
            if (StringUtils.isNotBlank(name)) {
                names.add(name);
                sortNames.add(UserProfileUtils.createNameForSorting(identity.getName(), identity.getSurname()));
            }
        }
        // The HashSet removes repeated names, so name, suggestions and all each get every distinct
        // name once, in no fixed order.
        for (String name : new HashSet<>(names)) {
            storeInAllMetadataField(indexDocument, name);
            indexDocument.addField("suggestions", name);
            indexDocument.addField("name", name);
        }
  
        //process main name
        Multiset<String> multiSet = Multisets.copyHighestCountFirst(HashMultiset.create(names));
        // mainName is the full name shared by the most identities; for example, names X, X, Y give
        // X. When no identity has a non-blank name, no mainName field is written.
        if (!multiSet.isEmpty()) {
            String name = multiSet.iterator().next();
            indexDocument.addField("mainName", name);
        }
        
        //process main name for sort
        Multiset<String> multiSetForSort = Multisets.copyHighestCountFirst(HashMultiset.create(sortNames));
        // The sort name is chosen from its own counts rather than derived from mainName.
        if (!multiSetForSort.isEmpty()) {
            String name = multiSetForSort.iterator().next();
            indexDocument.addField("sortfield____name", name);
        }
        
    }
    
    /**
     * Unlike names and roles, these values are not deduplicated. Two identities at the same
     * institution add that institution twice.
     */
    private static void processIdentities(FulltextIndexDocument indexDocument, List<IdentityIndexDocument> identities) {
        for (IdentityIndexDocument identity : identities) {
            indexDocument.addField("identityId", identity.getId());
            
            if(MapUtils.isNotEmpty(identity.getIdentifiers())) {
                for(Map.Entry<String, String> entry: identity.getIdentifiers().entrySet()) {
                    // Each identifier type becomes its own field; for example, key orcid gives a
                    // field named identifier___orcid that holds the value.
                    indexDocument.addField("identifier___"+entry.getKey(), entry.getValue());
                }
            }

            // Blank emails are skipped. Non-blank ones go into both the email field and the
            // catch-all all field.
            if (StringUtils.isNotBlank(identity.getEmail())) {
                indexDocument.addField("email", identity.getEmail());
                storeInAllMetadataField(indexDocument, identity.getEmail());
            }
            if(StringUtils.isNotBlank(identity.getInstitution())) {
                indexDocument.addField("institution", identity.getInstitution());
            }
            
            if(CollectionUtils.isNotEmpty(identity.getDisciplines())) {
                for(String discipline : identity.getDisciplines()) {
                    indexDocument.addField("disciplines", discipline);
                }
            }

        }
    }
    
    private static void processDates(FulltextIndexDocument indexDocument, PersonIndexDocument input) {
        DateTime creationTimestamp = new DateTime(input.getCreationTimestamp());
        // The timestamp is rendered in UTC as date, T, hours, minutes, seconds and milliseconds. A
        // literal Z is appended because this formatter prints no zone suffix.
        indexDocument.addField("creationTimestamp", creationTimestamp.toString(ISODateTimeFormat.dateHourMinuteSecondMillis().withZoneUTC()) + "Z");
        
        DateTime modificationTimestamp = new DateTime(input.getModificationTimestamp());
        indexDocument.addField("modificationTimestamp", modificationTimestamp.toString(ISODateTimeFormat.dateHourMinuteSecondMillis().withZoneUTC()) + "Z");
    }
    
    private static void storeInAllMetadataField(FulltextIndexDocument indexDocument, String value) {
        indexDocument.addField("all", value);
    }
    
    private static void processVersion(FulltextIndexDocument indexDocument, Integer version) {
        // A null version produces no version field at all.
        if(version != null) {
            indexDocument.addField("version", String.valueOf(version));
        }
    }
    
    private static void processRole(FulltextIndexDocument indexDocument, PersonIndexDocument input) {
        // The set keeps each distinct non-blank role once across all identities.
        Set<String> roles = new HashSet<String>();
        for(IdentityIndexDocument identity : input.getIdentities()) {
            if(StringUtils.isNotBlank(identity.getRole())) {
                roles.add(identity.getRole());
            }
        }
        
        for(String role : roles) {
            indexDocument.addField("role", role);
        }
        
    }
    
    /**
     * Retrieve data from person index document and store it in indexable document
     * @param indexDocument
     * @param input 
     */
    private static void processAllFields(FulltextIndexDocument indexDocument, PersonIndexDocument input) {
        // processNames, processIdentities and processRole each iterate the identity list without a
        // null check. The list must therefore be non-null, though it may be empty.
        processExId(indexDocument, input);
        processCounts(indexDocument, input);
        processNames(indexDocument, input.getIdentities());
        processIdentities(indexDocument, input.getIdentities());
        processDates(indexDocument, input);
        processRole(indexDocument, input);
        processVersion(indexDocument, input.getVersion());
    }
}
