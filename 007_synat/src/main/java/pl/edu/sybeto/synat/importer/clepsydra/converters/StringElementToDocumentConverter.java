/*
 * Deserializes the bwmeta string held by an element and accepts the result only when exactly one
 * exportable comes back and it is a YElement. That element then gets the source element's id in
 * place of whatever id the bwmeta held. Empty, multiple or wrong-type results are each reported to
 * the problem handler as a warning and return null, so callers must check for null. Both setters
 * must be called before convert.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializer;
import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Element;

/**
 * Converter for deserialization of bwmeta raw data.
 */
public class StringElementToDocumentConverter implements ClepsydraConverter<Element<String>, YExportable> {

    private BWMetaDeserializer bwMetaDeserializer;

    private ProblemHandler problemHandler;

    public void setBwMetaDeserializer(BWMetaDeserializer bwMetaDeserializer) {
        this.bwMetaDeserializer = bwMetaDeserializer;
    }

    public void setProblemHandler(ProblemHandler problemHandler) {
        this.problemHandler = problemHandler;
    }

    @Override
    public YExportable convert(Element<String> element) {

        String bwmeta = element.getData();
        // A null or empty metadata list is handled below, but a null from parse itself would throw
        // here.
        List<YExportable> exportables = bwMetaDeserializer.parse(bwmeta, null).getMetadata();

        if (exportables == null || exportables.isEmpty()) {
            problemHandler.handleProblem(LogSeverity.WARN, element.getId(), "bwmeta deserialization",
                    "Unable to derialize bwmeta: result is null or empty");
            return null;
        }
        // Example: bwmeta holding two records is rejected as a whole rather than keeping the
        // first.
        if (exportables.size() > 1) {
            problemHandler.handleProblem(LogSeverity.WARN, element.getId(), "bwmeta deserialization",
                    "More then one element was deserialized.");
            return null;
        }
        YExportable exportable = exportables.get(0);
        if (!(exportable instanceof YElement)) {
            problemHandler.handleProblem(LogSeverity.WARN, element.getId(), "bwmeta deserialization",
                    "Deserialized element is not YElement.");
            return null;
        }
        YElement yElement = (YElement) exportable;
        // Overwriting the id ties the output to the importer's source id, not to the id written in
        // the bwmeta.
        yElement.setId(element.getId());
        return yElement;
    }
}
