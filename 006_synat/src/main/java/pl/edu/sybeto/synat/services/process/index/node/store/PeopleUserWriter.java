package pl.edu.sybeto.synat.services.process.index.node.store;

import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.neo4j.people.model.UserIndexDocument;
import pl.edu.sybeto.synat.api.services.profile.process.ProfileIndexProcessInputData;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.PersonNodeProcessor;

/**
 * Flow node: saves the user of each profile (the profile's id is the user's) as a user of the people graph
 * (PersonNodeProcessor of the graph's context, which the flow imports), in a transaction of that graph, so that the
 * identities that records give to the user lead to it.
 */
public class PeopleUserWriter implements ItemWriter<ProfileIndexProcessInputData> {

    @Autowired
    private PersonNodeProcessor personNodeProcessor;

    /**
     * One transaction per chunk, as in the content writer.
     */
    @Override
    @Transactional
    public void write(List<? extends ProfileIndexProcessInputData> items) {
        for (ProfileIndexProcessInputData item : items) {
            // The profile id becomes the user id; the second argument is left null.
            personNodeProcessor.save(new UserIndexDocument(item.getProfileId(), null));
        }
    }
}
