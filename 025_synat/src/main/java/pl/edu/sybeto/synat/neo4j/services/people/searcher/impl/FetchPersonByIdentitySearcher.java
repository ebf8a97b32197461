/*
 * Fetches one person together with identity nodes, making sure the person id in the query refers
 * to the person valid for the requested version. preprocessQuery runs first: an unknown id stops
 * the search, a UserNode passes as is, and a person with an identity relation tagged with that
 * version passes too. Otherwise the current person for that version is looked up and its id
 * written into the query, so the later Cypher query targets it. processResult then converts the
 * single row's person and identities columns and hands them to the transformer.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.neo4j.conversion.Result;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.query.FetchPersonDataByIdentityQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.FetchPersonDataResult;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.UserNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.IdentityRelation;
import pl.edu.sybeto.synat.neo4j.services.people.transformer.PersonNodeToPersonDataTransformer;

@Component
public class FetchPersonByIdentitySearcher extends AbstractQuerySearcher<FetchPersonDataResult, FetchPersonDataByIdentityQuery> {

    /**
     * Anything that is not a collection, null included, yields an empty list; each element of a
     * collection is converted to an IdentityNode.
     */
    private List<IdentityNode> getIdentities(Object identities) {
        List<IdentityNode> identityNodes = new ArrayList<>();
        if (identities instanceof Collection) {
            for (Object ident : ((Collection) identities)) {
                identityNodes.add(template.convert(ident, IdentityNode.class));
            }
            return identityNodes;
        }
        return identityNodes;
    }

    @Override
    public boolean supports(Class<? extends PeopleIndexQuery> queryClass) {
        return FetchPersonDataByIdentityQuery.class.isAssignableFrom(queryClass);
    }

    @Override
    protected FetchPersonDataResult processResult(Result<Map<String, Object>> result, Integer currentVersion) {
        Map<String, Object> resultMap = result.single();
        PersonNode person = template.convert(resultMap.get("person"), PersonNode.class);
        Object identities = resultMap.get("identities");
        return new FetchPersonDataResult(PersonNodeToPersonDataTransformer.transform(person, getIdentities(identities)));
    }

    @Override
    protected boolean preprocessQuery(FetchPersonDataByIdentityQuery query, Integer currentVersion) {
        PersonNode personNode = repo.findPersonNodeById(query.getPersonId());
        if (personNode == null) {
            return false;
        }
        if (personNode instanceof UserNode) {
            return true;
        }
        boolean isCurrentVersion = false;
        // The loop stops at the first relation listing the version; a person without identity
        // relations stays false.
        for (IdentityRelation relation : personNode.getIdentities()) {
            isCurrentVersion = relation.getVersionsReadOnly().contains(currentVersion);
            if (isCurrentVersion) {
                break;
            }
        }
        if (isCurrentVersion) {
            return true;
        }
        personNode = repo.findCurrentPerson(personNode, rootService.getVersion(currentVersion));
        if (personNode != null) {
            // This mutates the caller's query object, which keeps the new id after the call.
            query.setPersonId(personNode.getId());
            return true;
        }
        return false;
    }

}
