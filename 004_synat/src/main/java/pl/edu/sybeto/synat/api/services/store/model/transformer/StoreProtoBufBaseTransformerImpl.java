/*
 * Converts record identifiers between the domain RecordId and its protobuf RecordIdProto form in
 * both directions, with the list conversion reusing the single-item one. Uid is always copied;
 * version only when present.
 */
package pl.edu.sybeto.synat.api.services.store.model.transformer;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordIdProto;

public class StoreProtoBufBaseTransformerImpl {
    public RecordIdProto transformFromRecordId(RecordId recordId) {

        RecordIdProto.Builder builder = RecordIdProto.newBuilder();
        builder.setUid(recordId.getUid());
        // Generated protobuf setters throw on null, so a missing version leaves the proto field
        // unset.
        if(recordId.getVersion() != null) {
            builder.setVersion(recordId.getVersion());
        }
        return builder.build();
    }

    public final RecordId transformToRecordId(RecordIdProto recordIdProto) {
        RecordId recordId = new RecordId();
        recordId.setUid(recordIdProto.getUid());
        // Without this check an absent version would be copied as the proto field's default.
        if(recordIdProto.hasVersion()) {
            recordId.setVersion(recordIdProto.getVersion());
        }
        return recordId;
    }


    public List<RecordId> transformToRecordIdList(List<RecordIdProto> recordIdList) {
        List<RecordId> result = new ArrayList<>();
        // A null input list yields an empty list, never null.
        if(recordIdList != null) {
            for (RecordIdProto recordIdProto : recordIdList) {
                RecordId recordId = transformToRecordId(recordIdProto);
                result.add(recordId);
            }
        }

        return result;
    }
}
