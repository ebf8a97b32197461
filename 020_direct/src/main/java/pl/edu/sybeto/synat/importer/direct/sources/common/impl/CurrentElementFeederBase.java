package pl.edu.sybeto.synat.importer.direct.sources.common.impl;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;

/**
 * Turns each batch from the current element into single responses: articles and chapters are
 * queued and returned one per feed, book parts and higher structure are kept in the state as
 * package entries.
 */
public abstract class CurrentElementFeederBase<T extends State> implements Feeder<DataResponse>{

    protected final T state;

    
    
    public CurrentElementFeederBase(T state) {
        this.state = state;
    }
    
    public abstract Iterable<DataResponse> feedFromCurrentElement();

    @Override
    public final DataResponse feed() {
        //Načítame si várku DataResponse-ov z aktuálneho elementu
        Iterable<DataResponse> responses = feedFromCurrentElement();
        
        //Jednotlivé DataResponse-y sú zaradené do troch kategórií: články, prvky balíka a balíky
        for (DataResponse response : responses) {
            if (isLowestLevelResponse(response)) {
                //články a kapitoly pridávame do fronty dodatočných DataResponse-ov.
                state.getAdditionalDataResponses().add(response);
            } else if (isPackageElementLevelResponse(response)) {
                //položky na úrovni prvku balíka, napríklad BookPart, zaraďujeme medzi prvky balíka
                state.addPackageElementEntry(response);
            } else {
                //ostatné položky (ostatná štruktúra, napríklad Book) idú medzi položky balíka
                state.addPackageEntry(response);
            }
        }

        // Yields null when no article or chapter is queued, even if this batch only added
        // package-level entries.
        DataResponse response = state.getAdditionalDataResponses().poll();
        return response;
    }
    
    private boolean isPackageElementLevelResponse(DataResponse response) {
        String currentLevel = YModelUtils.getType(response.getyElement());
        // getType must not return null here; a switch on a null string throws
        // NullPointerException.
        switch (currentLevel) {
        case "bwmeta1.level.hierarchy_Book_Part":
            return true;
        default:
            return false;
        }
    }

    /**
     * Určuje, či DataResponse patrí článku alebo kapitole knihy.
     */
    private boolean isLowestLevelResponse(DataResponse response) {
        String currentLevel = YModelUtils.getType(response.getyElement());
        switch (currentLevel) {
        case "bwmeta1.level.hierarchy_Journal_Article":
        case "bwmeta1.level.hierarchy_Book_Chapter":
            return true;
        default:
            return false;
        }
    }    

}
