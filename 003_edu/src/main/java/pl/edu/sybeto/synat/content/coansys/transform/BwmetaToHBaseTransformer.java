/*
 * Contract for converting a bwmeta YElement and a cfKey into a DocumentDTO.
 */
package pl.edu.sybeto.synat.content.coansys.transform;

import pl.edu.sybeto.coansys.models.DocumentDTO;
import pl.edu.sybeto.model.bwmeta.y.YElement;

public interface BwmetaToHBaseTransformer {

    DocumentDTO transformYElementToDTO(YElement yElement, String cfKey);
}
