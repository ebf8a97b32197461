package pl.edu.sybeto.synat.portal.web.collections.utils;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.common.ui.notification.Notification;

/**
 * DTO for wrapping multiple publications assignment results in a single collection.
 *
 */
public class CollectionAssignResults {

    //name of collection
    private String collectionName;
    //id which can by used to find collection
    private String collectionId;
    //type of special collection or null for default collections and other collection types
    private String specialCollectionType;
    //number of all assigns in this collection
    private int count;
    //number of assigns that succeeded
    private int successNumber;
    //number of assigns that failed
    private int failNumber;
    //failed assign results
    private List<CollectionAssignResult> failed = new ArrayList<CollectionAssignResult>();

    //suggested notifications to display about executed publications assignments
    private List<Notification> suggestedNotifications = new ArrayList<Notification>();


    public CollectionAssignResults(){
        //empty constructor
    }

    /**
     * specialCollectionType stays null, which denotes a default or other collection type.
     */
    public CollectionAssignResults(String collectionId, String collectionName) {
        this();
        this.collectionId = collectionId;
        this.collectionName = collectionName;
    }

    /**
     * Every result raises count, so count always equals successNumber plus failNumber, and failed
     * holds exactly the failures. For example, three results with one ALREADY_ADDED give count 3,
     * successNumber 2 and failNumber 1. A null result throws NullPointerException.
     */
    public void addResult(CollectionAssignResult result){

        if(result.getFailReason() == CollectionAssignFailReason.NOT_FAILED){
            successNumber++;
        }else{
            failed.add(result);
            failNumber++;
        }

        count++;
    }


    public int getFailNumber() {
        return failNumber;
    }

    public int getSuccessNumber() {
        return successNumber;
    }

    public boolean isAnySucceeded(){
        return getSuccessNumber() >0;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<CollectionAssignResult> getFailed() {
        return failed;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getSpecialCollectionType() {
        return specialCollectionType;
    }

    public void setSpecialCollectionType(String specialCollectionType) {
        this.specialCollectionType = specialCollectionType;
    }

    public List<Notification> getSuggestedNotifications() {
        return suggestedNotifications;
    }

    /**
     * Replaces the list outright; a null here is returned as is by the getter.
     */
    public void setSuggestedNotifications(List<Notification> suggestedNotifications) {
        this.suggestedNotifications = suggestedNotifications;
    }

}
