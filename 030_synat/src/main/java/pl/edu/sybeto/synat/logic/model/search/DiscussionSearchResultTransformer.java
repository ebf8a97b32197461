/*
 * Turns fulltext index hits into discussion-thread search results. For each hit, resourceTransform
 * starts a result with an empty group, maps every named field with addFieldToSearchResult, then
 * picks the matching posts with addPostFieldsToSearchResult. Hits with no id field are dropped
 * with a warning. fillNames then replaces each id-only author stub with a PersonData whose name
 * and surname come from userBusinessService, which is inherited from the parent class. Paging
 * values and the facet result pass unchanged from the input to the returned MetadataSearchResults.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.format.ISODateTimeFormat;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.view.ObjectDetailsClass;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;

/** Factory for building {@link DiscussionMetadataSearchResult} from its index representation.
 * 
 */
public class DiscussionSearchResultTransformer extends ResourceSearchResultTransformer {
    /**
     * Upper bound on the posts kept per thread, counted among postText fields whose highlighted
     * value differs from the raw value.
     */
    private static final int POSTS_EXPOSE_COUNT = 3; 

    @Override
    public MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) {
        // A null input yields an empty result set instead of an exception.
        if (fulltextSearchResults == null) {
            return new MetadataSearchResultsImpl();
        }
        // first and count are copied from the input rather than recomputed, so dropping hits
        // without an id does not change them.
        int first = fulltextSearchResults.getFirst();
        int count = fulltextSearchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();
        for (FulltextSearchResult fulltextSearchResult : fulltextSearchResults.getResults()) {
            if (fulltextSearchResult == null) {
                continue;
            }
            // create search result entry
            DiscussionMetadataSearchResult searchResult = new DiscussionMetadataSearchResult();
            // Must come before the field loop, because the parentGroup fields write into this
            // group object.
            searchResult.setGroup(new DiscussionGroup());
            for (ResultField resultField : fulltextSearchResult.getFields()) {
                addFieldToSearchResult(searchResult, resultField);
            }
            // Walks the same fields two more times, reading only names that start with postText,
            // postId or postAuthor.
            addPostFieldsToSearchResult(searchResult, fulltextSearchResult);
            // The id is set only by a field named exactly "id"; a hit without it is skipped and
            // never reaches the list.
            if (searchResult.getId() == null) {
                // external id is mandatory, not found
                log.warn("Found group without external id field. Omitted in search result. " + 
                        "Internal index id was {}", fulltextSearchResult.getDocId());
                continue;
            }
            searchResult.setObjectClass(ObjectDetailsClass.DISCUSSION_THREAD);
            // Each call to processPersonDataWithoutThumbnail looks up a profile. With at most
            // three posts, a kept hit costs up to five lookups: author, last reply author and
            // three post authors.
            fillNames(searchResult);
            searchResult.setScore(fulltextSearchResult.getScore());
            metadataSearchResultList.add(searchResult);
        }
        MetadataSearchResults metadataSearchResults = new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        metadataSearchResults.setFacetResult(fulltextSearchResults.getFacetResult());
        return metadataSearchResults;
    }

    /**
     * Passes null as the logged user, so every person gets the USER role and the public name
     * values; the LOGGED_USER branch is never reached from here.
     */
    protected void fillNames(DiscussionMetadataSearchResult searchResult) {
        searchResult.setAuthor(processPersonDataWithoutThumbnail(searchResult.getAuthor(), null));
        searchResult.setLastReplyAuthor(processPersonDataWithoutThumbnail(searchResult.getLastReplyAuthor(), null));
        if (searchResult.getPosts() != null){
            for (DiscussionPostMetadataSearchResult post : searchResult.getPosts()) {
                post.setAuthor(processPersonDataWithoutThumbnail(post.getAuthor(), null));
            }
        }
    }

    /**
     * Builds a fresh PersonData instead of editing the input, and carries over only the id; the
     * input's other fields are ignored. A null person gives null.
     */
    private PersonData processPersonDataWithoutThumbnail(PersonData person, UserProfile loggedUser) {
        if (person == null) {
            return null;
        } else {
            PersonData processedPersonData = new PersonData();
            UserProfile userProfile = userBusinessService.getUserProfileById(person.getId());

            processedPersonData.setId(person.getId());

            // Only a matching logged user gets the raw name and surname values. Everyone else gets
            // the values UserProfileUtils returns for public display.
            if (loggedUser != null && loggedUser.getId().equals(person.getId())) {
                processedPersonData.setPortalRole(PersonPortalRole.LOGGED_USER);
                processedPersonData.setName(userProfile.getName().getValue());
                processedPersonData.setSurname(userProfile.getSurname().getValue());
            } else {
                processedPersonData.setPortalRole(PersonPortalRole.USER);
                processedPersonData.setName(UserProfileUtils.getPublicValue(userProfile.getName()));
                processedPersonData.setSurname(UserProfileUtils.getPublicSurnameValue(userProfile.getSurname()));
            }
            return processedPersonData;
    	}    
    }
    
    /**
     * Method for add one return field to {@link DiscussionMetadataSearchResult}.
     * 
     * @param searchResult
     * @param resultField
     */
    protected void addFieldToSearchResult(DiscussionMetadataSearchResult searchResult, ResultField resultField) {
        // A field whose value and highlighted-value counts differ is skipped entirely; otherwise
        // value i is paired with highlighted value i.
        if (resultField.getValues().length == resultField.getHighlightedValues().length) {
            for (int i = 0; i < resultField.getValues().length; i++) {
                HighlightedString highightedString = new HighlightedString(resultField.getValues()[i], resultField.getHighlightedValues()[i]);
                // For a field with several values, id, name and description keep the last value,
                // while each keyword value is added as a separate tag.
                if (resultField.getName().equals("id")) {
                    searchResult.setId(highightedString);
                } else if (resultField.getName().equals("name")) {
                    searchResult.setName(highightedString);
                } else if (resultField.getName().equals("description")) {
                    searchResult.setDescription(highightedString);
                } else if (resultField.getName().equals("keyword")) {
                    searchResult.addTag(highightedString);
                } else if (resultField.getName().startsWith("date")) {
                    searchResult.setDate(highightedString.getRawData());
                    if (resultField.getName().equals("date_#_forSort")) {
                        searchResult.setTimestamp(ISODateTimeFormat.dateTimeParser().parseDateTime(highightedString.getRawData()).toDate());
                    }
                } else if (resultField.getName().equals("visibility")) {
                    searchResult.setVisibility(highightedString.getRawData());
                } else if (resultField.getName().equals("authorId")) {
                    // Only the id is known at this point; fillNames adds the name later.
                    PersonData author = new PersonData();
                    author.setId(highightedString.getRawData());
                    searchResult.setAuthor(author);
                } else if (resultField.getName().equals("parentGroupId")) {
                    // Depends on the group created in resourceTransform; a result without one
                    // would fail here.
                    searchResult.getGroup().setId(highightedString.getRawData());
                } else if (resultField.getName().equals("parentGroupName")) {
                    searchResult.getGroup().setName(highightedString.getRawData());
                } else if (resultField.getName().equals("parentGroupDescription")) {
                    searchResult.getGroup().setDescription(highightedString.getRawData());
                } else if (resultField.getName().equals("lastPostAuthorId")) {
                    PersonData lastPostAuthor = new PersonData();
                    lastPostAuthor.setId(highightedString.getRawData());
                    searchResult.setLastReplyAuthor(lastPostAuthor);
                } else if (resultField.getName().equals("lastPostDate")) {
                    searchResult.setLastReplyDate(ISODateTimeFormat.dateTimeParser().parseDateTime(highightedString.getRawData()).toDate());
                } else if (resultField.getName().equals("repliesCount")) {
                    // Non-numeric text makes Integer.valueOf throw NumberFormatException, which
                    // ends the whole transform.
                    searchResult.setRepliesCount(Integer.valueOf(highightedString.getRawData()));
                }
            }
        }
    }
    
    /**
     * Method to add post-type fields to search result {@link DiscussionMetadataSearchResult}
     * @param searchResult
     * @param fulltextSearchResult
     */
    protected void addPostFieldsToSearchResult(DiscussionMetadataSearchResult searchResult, FulltextSearchResult fulltextSearchResult) {
        // Post fields are named with a prefix, the separator "_##_" and the post's index number.
        // For example, "postText_##_2" splits into ["postText", "2"], so index 2 is recorded. This
        // list holds the indices of posts whose text matched.
        List<Integer> postsToAdd = new ArrayList<Integer>();
        
        for (ResultField resultField : fulltextSearchResult.getFields()) {
            //only posts containing highlighted values should be added to search result
            if (resultField.getName().startsWith("postText") && !(resultField.getValues()[0].equals(resultField.getHighlightedValues()[0]))) {
                postsToAdd.add(Integer.valueOf(resultField.getName().split("_##_")[1]));
            }
            
            //add only first POSTS_EXPOSE_COUNT posts
            if (postsToAdd.size() >= POSTS_EXPOSE_COUNT) {
                break;
            }
        }
        
        // The second pass gathers the id, first author value and highlighted text of each selected
        // post, grouped by index number.
        PostsResultCollector postsResultCollector = new PostsResultCollector();
        
        for (ResultField resultField : fulltextSearchResult.getFields()) {
            // For example, with postsToAdd [2, 5], "postId_##_2" is kept and "postId_##_4" is
            // ignored. The index is parsed only after the prefix check succeeds.
            if (resultField.getName().startsWith("postId") && postsToAdd.contains(Integer.valueOf(resultField.getName().split("_##_")[1]))) {
                postsResultCollector.addPostId(resultField.getName().split("_##_")[1], resultField.getValues()[0]);
            } else if (resultField.getName().startsWith("postAuthor") && postsToAdd.contains(Integer.valueOf(resultField.getName().split("_##_")[1]))) {
                postsResultCollector.addPostAuthor(resultField.getName().split("_##_")[1], resultField.getValues()[0]);
            } else if (resultField.getName().startsWith("postText") && postsToAdd.contains(Integer.valueOf(resultField.getName().split("_##_")[1]))) {
                HighlightedString highlightedString = new HighlightedString(resultField.getValues()[0], resultField.getHighlightedValues()[0]);
                postsResultCollector.addPostText(resultField.getName().split("_##_")[1], highlightedString);
            }
        }
        
        // A selected post whose id or author field is missing still appears, with that member left
        // null.
        searchResult.setPosts(postsResultCollector.collectPosts());
    }

    private class PostsResultCollector{
        
        /**
         * Keyed by the index number as text, such as "2". Each add method creates the entry on
         * first use, so a post's fields may arrive in any order.
         */
        private Map<String, DiscussionPostMetadataSearchResult> results = new HashMap<String, DiscussionPostMetadataSearchResult>();
        
        public void addPostId(String indexNumber, String postId){
            if (!results.containsKey(indexNumber)) {
                results.put(indexNumber, new DiscussionPostMetadataSearchResult());
            }
            results.get(indexNumber).setId(postId);
        }
        
        public void addPostAuthor(String indexNumber, String authorId){
            if (!results.containsKey(indexNumber)) {
                results.put(indexNumber, new DiscussionPostMetadataSearchResult());
            }
            PersonData author = new PersonData();
            author.setId(authorId);
            results.get(indexNumber).setAuthor(author);
        }
        
        public void addPostText(String indexNumber, HighlightedString postText){
            if (!results.containsKey(indexNumber)) {
                results.put(indexNumber, new DiscussionPostMetadataSearchResult());
            }
            results.get(indexNumber).setText(postText);
        }
        
        public List<DiscussionPostMetadataSearchResult> collectPosts(){
            // Copies the values into a new list whose order follows the HashMap, not the index
            // numbers or the field order.
            return new LinkedList<DiscussionPostMetadataSearchResult>(results.values());
        }
    }
}
