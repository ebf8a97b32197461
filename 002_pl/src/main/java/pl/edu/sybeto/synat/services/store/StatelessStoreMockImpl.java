/*
 * Serves canned records to tests in place of a real store. fetchRecord matches the requested uid
 * against three fixed names and passes the matching configuration-style text to
 * returnCorrectRecord, which wraps it in a Mockito mock Record. Each mock exposes the text as the
 * stream of a single binary part keyed "metadata/", along with a one-element tag set and a
 * timestamp taken when the mock is built. Nothing is cached between calls, so every fetch builds
 * fresh mocks and a fresh stream. Every other StatelessStore operation throws
 * NotImplementedException.
 */
package pl.edu.sybeto.synat.services.store;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Class prapared to mock tested responses for service. 
 * fetchRecord method will return record that should be tested.
 */


public class StatelessStoreMockImpl implements StatelessStore {

    /**
     * Selects content by an exact, case-sensitive uid match. id and its uid must be non-null,
     * because getUid().equals is called on them directly. partPaths is ignored, so every matching
     * record carries the same single part whatever paths are asked for.
     */
    @Override
    public Record fetchRecord(RecordId id, String... partPaths) {
        
        // All three records get this same tag set. Collections.singleton makes it immutable, so
        // callers that try to add tags get UnsupportedOperationException.
        Set<String> stringsSet = Collections.singleton("titlegroup-licensing-definition-");
        if (id.getUid().equals("organizations")) {
           
            // Organization listing: each "Organization:" header line is followed by address lines,
            // including '*' wildcard patterns and one line disabled with a leading '#'. Groups are
            // separated by blank lines.
            return returnCorrectRecord("# organizations.cf\n" + 
                    "# This file lists entitled users.  Valid options include:\n" + 
                    "Organization:  icm ICM-staff\n" + 
                    "gateway.example\n" + 
                    "203.0.113.1\n" + 
                    "203.0.113.2\n" + 
                    "\n" + 
                    "Organization:  ibb Inst-Biochem-Biophys-PAS\n" + 
                    "203.0.113.*\n" + 
                    "203.0.113.*\n" + 
                    "\n" + 
                    "Organization:  ichfpan Inst-Phys-Chem-PAS\n" + 
                    "203.0.113.3\n" + 
                    "#203.0.113.4\n" + 
                    "203.0.113.5", stringsSet);
            
        } else if (id.getUid().equals("entitlements")) {
           
            // Entitlement listing: each "Entitlement:" block has indented key/value settings and a
            // "titlegroups:" line, followed by titlegroup names with descriptions. The two blocks
            // use different indentation widths for their settings.
            return returnCorrectRecord("# entitlements.cf\n" + 
                    "# This file correlates the titlegroups to which an organization\n" + 
                    "# is entitled.\n" + 
                    "#\n" + 
                    "# Note: The sub/unsubscribed-icon entries below reflect the absolute\n" + 
                    "# pathname of the gif file, from the html directory as does the\n" + 
                    "# reject-url entry.\n" + 
                    "#\n" + 
                    "#   The header, footer, and reject entries represent the relative\n" + 
                    "# path to a file, the contents of which is html code, to be included\n" + 
                    "# in the template substitution mechanism.\n" + 
                    "Entitlement:   els     Elsevier Support\n" + 
                    "   reject-url: /reject.html\n" + 
                    "   subscribed-icon:    /images/subscribed.gif\n" + 
                    "   unsubscribed-icon:  /images/unsubscribed.gif\n" + 
                    "   titlegroups:\n" + 
                    "   elsevier        All Elsevier Journals\n" + 
                    "Entitlement:   zatoka      Country Wide - Poland\n" + 
                    "    header:    templates/default/header_snippet.template\n" + 
                    "    footer:    templates/default/footer_snippet.template\n" + 
                    "    reject:    templates/default/reject_snippet.template\n" + 
                    "    reject-url:    /reject.html\n" + 
                    "    subscribed-icon:    /images/subscribed.gif\n" + 
                    "    unsubscribed-icon:  /images/unsubscribed.gif\n" + 
                    "    titlegroups:\n" + 
                    "   elsevier        All Elsevier Journals\n" + 
                    "   cell-backfile       Backfiles Cell Press Journals\n" + 
                    "   cell-pas       Cell Press Journals for PAS\n" + 
                    "   springer       All Springer Journals\n" + 
                    "\n", stringsSet);
            
        } else if (id.getUid().equals("titlegroups")) {
            
            // Title group listing with two "Category:" blocks of eight-digit ISSN lines. The
            // second block covers the coverdate variants described in its header: both dates, only
            // a stop date after '-', only a start date, trailing text after the braces or without
            // them, and a line holding only trailing spaces.
            return returnCorrectRecord("# titlegroups.cf\n" + 
                    "# This file lists the ISSNs for each Title Group.\n" +
                    "\n" + 
                    "# An optional {coverdate StartDate-StopDate} can be provided to\n" + 
                    "# control the entitlement of a specific journal.  Both the start\n" + 
                    "# and stop dates are optional, but the StopDate must be preceeded\n" + 
                    "# by a '-'.  The format of each date is  YYYYMMDD .\n" + 
                    "#\n" + 
                    "# A special entry \"external\" enables display of external link items\n" + 
                    "# from CrossRef.\n" + 
                    "Category:  springer    Springer Journals\n" + 
                    "00014346\n" + 
                    "00015342\n" + 
                    "00015903\n" + 
                    "19963599   {coverdate 19950101-20051231}\n" + 
                    "19980124   {coverdate 19950101-20051231}\n" + 
                    "87563894   {coverdate 19950101-20051231}\n" + 
                    "87566990   {coverdate 19950101-20051231}\n" + 
                    "\n" + 
                    "\n" + 
                    "Category:  springer_awfkra2008 Springer Journals up to 2008 for AWF Krakow\n" + 
                    "00014346   {coverdate 19950101-20081231}\n" + 
                    "00015342   {coverdate 19950101-20081231}\n" + 
                    "00015903   {coverdate 19950101-20081231}\n" + 
                    "00015962   {coverdate 19950101-20081231}\n" + 
                    "00015970   {coverdate 19950101-20081231}\n" + 
                    "00000001        \n" + 
                    "00000002        some comment\n" + 
                    "00000003        {coverdate 19950101-20070831}\n" + 
                    "00000004        {coverdate 19950101-20070831} some other comment\n" + 
                    "00000005        {coverdate -20070831} no start date\n" + 
                    "00000006        {coverdate 19950101} no end date\n" + 
                    "\n", stringsSet);
        }
        
        // Any other uid yields null rather than an exception, so callers must treat null as a
        // missing record.
        return null;
    }

    /**
     * Only fetchRecord is backed by data. This and the remaining interface methods throw
     * NotImplementedException, which is unchecked, so code under test that reaches them fails at
     * call time rather than at compile time.
     */
    public List<Record> fetchRecords(List<RecordId> ids, String... partPaths) {
        throw new NotImplementedException();
    }

    public ListingResult<RecordId> fetchRecordVersions(String uid, int limit) {
        throw new NotImplementedException();
    }

    public ListingResult<RecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
        throw new NotImplementedException();
    }

    public ListingResult<RecordId> listRecords(RecordConditions conditions, int limit) {
        throw new NotImplementedException();
    }

    public ListingResult<RecordId> listRecords(RecordConditions conditions, String previousToken, int limit) {
        throw new NotImplementedException();
    }

    public String getServiceId() {
        throw new NotImplementedException();
    }

    public void executeBatch(BatchOperations batchOperations) {
        throw new NotImplementedException();
    }

    /**
     * Creates mock of Record object with stubbed tags, parts and timestamp. 
     * @param stringToImputStream - content returned as stream by the record's "metadata/" part
     * @param stringsSet - set of Strings returned as the record's tags
     * @return Record mock with getParts, getTags and getTimestamp stubbed
     */
    private Record returnCorrectRecord(String stringToImputStream, Set<String> stringsSet) {
        
        // Record and BinaryRecordPart are both Mockito mocks, so any method not stubbed here
        // returns Mockito's defaults: null, zero, false or an empty collection.
        Record element = mock(Record.class);
        // The stream is created once and stubbed as a fixed return value, so every
        // getContentAsStream call on this part returns the same object. After one full read it
        // yields no more bytes, and a new fetchRecord call is needed to read the content again.
        // This IOUtils overload encodes the string with the platform default charset.
        InputStream inputStream = IOUtils.toInputStream(stringToImputStream);
        BinaryRecordPart recordPart = mock(BinaryRecordPart.class);
        when(recordPart.getContentAsStream()).thenReturn(inputStream);
        
        // The part map is an immutable single-entry map, so getParts().get("metadata/") is the
        // only lookup that finds the content.
        Map<String, AbstractRecordPart> parts = Collections.singletonMap("metadata/", recordPart);
        

        when(element.getTags()).thenReturn(stringsSet);
        when(element.getParts()).thenReturn(parts);
        // The Date is created once per mock, so getTimestamp returns the time the record was
        // built, not the time of the call.
        when(element.getTimestamp()).thenReturn(new Date());

        return element;
        
    }
    
    
}
