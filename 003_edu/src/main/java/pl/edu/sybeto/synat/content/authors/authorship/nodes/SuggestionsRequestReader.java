/*
 * Spring Batch reader that builds one user's suggestion requests from the process's auxiliary
 * parameters before its step, then hands them out one per read call. A non-blank userId is
 * required. A non-blank orcid adds an ORCID request and a non-blank pbnId adds a PBN request, so a
 * run yields zero, one or two requests. If a holder is set, it receives the process id first.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.item.ItemReader;

import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionType;
import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionsRequest;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;
import pl.edu.sybeto.synat.services.process.node.wrapper.springbatch.NodeStepListener;

/**
 * Flow node: the suggestion requests of the user named by the start parameters: "userId", with "orcid" an ORCID
 * request and with "pbnId" a PBN request. Before the step it also tells the process identifier holder the process id
 * (the writer names the suggestions' source by it).
 */
public class SuggestionsRequestReader extends NodeStepListener implements ItemReader<SuggestionsRequest> {

    private ProcessIdentifierHolder identifierHolder;

    /**
     * Null until beforeStep runs; read then returns null, which ends the step's input.
     */
    private Iterator<SuggestionsRequest> requests;

    @Override
    public void beforeStep(StepExecution stepExecution) {
        super.beforeStep(stepExecution);
        // The holder is optional; without one, no process id is recorded.
        if (identifierHolder != null) {
            identifierHolder.setProcessId(context.getProcessId());
        }
        String userId = (String) context.getAuxParam("userId");
        String orcid = (String) context.getAuxParam("orcid");
        String pbnId = (String) context.getAuxParam("pbnId");
        List<SuggestionsRequest> list = new ArrayList<SuggestionsRequest>();
        if (StringUtils.isNotBlank(userId)) {
            // Both requests share this one profile object, so when both ids are given, each
            // request sees both the ORCID and the PBN value.
            UserProfile profile = new UserProfile();
            profile.setId(userId);
            if (StringUtils.isNotBlank(orcid)) {
                profile.setOrcId(new CoverableValue<String>(orcid, null));
                list.add(new SuggestionsRequest(profile, SuggestionType.ORCID));
            }
            if (StringUtils.isNotBlank(pbnId)) {
                profile.setPbnId(new CoverableValue<String>(pbnId, null));
                list.add(new SuggestionsRequest(profile, SuggestionType.PBN));
            }
        }
        requests = list.iterator();
    }

    @Override
    public SuggestionsRequest read() {
        // Returns null once no request is left, which is how an ItemReader signals the end of its
        // input.
        return requests != null && requests.hasNext() ? requests.next() : null;
    }

    public void setIdentifierHolder(ProcessIdentifierHolder identifierHolder) {
        this.identifierHolder = identifierHolder;
    }
}
