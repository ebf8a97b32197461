/*
 * Key names and prefixes for batch-operation document fields; the transformer queries by id and
 * version and reads arrays stored under tagPrefix and partPrefix.
 */
package pl.edu.sybeto.synat.services.store.mongodb.api;

/**
 * Constant values used in batch operation
 * TODO: rename
 * 
 *
 */
public interface BatchConstants {

    String dotReplacement = "_#dot#_";
    
    String id = "__id_";

    String version = "__version_";

    String tagPrefix = "__tag_";

    String partPrefix = "__part_";

    String partAndTagPrefix = "__partAndTag_";

    String datePrefix = "__timestamp_";

    String lengthPrefix = "__length_";

}
