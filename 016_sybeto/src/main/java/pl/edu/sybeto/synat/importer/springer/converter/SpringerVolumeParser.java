/*
 * Converts a Springer journal Volume element into a volume-level YElement followed by the records
 * from its issue parser. It reads the publisher and journal elements that enclosing parsers placed
 * in the ParsingContext. It uses them both as structure ancestors and as inputs to the id suffix,
 * then hands each Issue a child context carrying the new volume. Volume attributes and counts are
 * copied as springer.* attributes only when present.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdGenerator;
import pl.edu.sybeto.synat.importer.core.converter.jdom.JDomElementParser;
import pl.edu.sybeto.synat.importer.core.converter.jdom.ParsingContext;

/**
 * Parser for Springer Effect Journal volume.
 *
 */
public class SpringerVolumeParser implements JDomElementParser<List<YExportable>>, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(SpringerVolumeParser.class);
    /**
     * Only the issue parser lacks a default and must be injected.
     */
    protected IdGenerator idGenerator = new IdGenerator();
    protected JDomElementParser<List<YExportable>> issueParser;
    protected SpringerJournalStructureBuilder journalStructureBuilder = new SpringerJournalStructureBuilder();

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(idGenerator);
        Assert.notNull(issueParser);
        Assert.notNull(journalStructureBuilder);
    }

    @Override
    public List<YExportable> parse(Element xVolume, ParsingContext parsingContext) {
        // Either entry may be null; the structure builder then skips that ancestor.
        YElement publisher = (YElement) parsingContext.get(SpringerParserConstants.CTX_KEY_PUBLISHER);
        YElement journal = (YElement) parsingContext.get(SpringerParserConstants.CTX_KEY_JOURNAL);

        List<YExportable> result = new ArrayList<YExportable>();

        YElement volume = new YElement();
        result.add(volume);

        // VolumeInfo must exist, because its attributes are read unconditionally below.
        Element xVolumeInfo = xVolume.getChild("VolumeInfo");

        // OutputMedium is both in volume and VolumeInfo...
        String outputMedium = xVolume.getAttributeValue("OutputMedium");
        // The Volume element's own attribute wins; VolumeInfo is the fallback.
        if (outputMedium == null) {
            outputMedium = xVolumeInfo.getAttributeValue("OutputMedium");
        }
        SpringerParserUtils.addNotNullAttribute(volume, "springer.output-medium", outputMedium);
        SpringerParserUtils.addNotNullAttribute(volume, "springer.type", xVolumeInfo.getAttributeValue("VolumeType"));
        SpringerParserUtils.addNotNullAttribute(volume, "springer.toc-levels", xVolumeInfo.getAttributeValue("TocLevels"));

        String volumeIdStart = xVolumeInfo.getChildText("VolumeIDStart");
        String volumeIdEnd = xVolumeInfo.getChildText("VolumeIDEnd");
        String volumeId = xVolumeInfo.getChildText("VolumeID");

        SpringerParserUtils.addNotNullAttribute(volume, "springer.id-start", volumeIdStart);
        SpringerParserUtils.addNotNullAttribute(volume, "springer.id-end", volumeIdEnd);
        SpringerParserUtils.addNotNullAttribute(volume, "springer.issue-count", xVolumeInfo.getChildText("VolumeIssueCount"));

        // VolumeID wins when present. Otherwise the start is used alone if the end is absent or
        // equal ("3" and "3" give "3"). Otherwise both form a range ("3" and "4" give "3-4"). If
        // the start is missing, the title stays null.
        String volumeTitle = volumeId;
        if (volumeTitle == null && volumeIdStart != null && (volumeIdEnd == null || volumeIdStart.equals(volumeIdEnd))) {
            volumeTitle = volumeIdStart;
        }
        if (volumeTitle == null && volumeIdStart != null && volumeIdEnd != null) {
            volumeTitle = volumeIdStart + "-" + volumeIdEnd;
        }
        // The title is a number or range, so it carries no language.
        YName volumeName = new YName().setLanguage(YLanguage.NoLinguisticContent).setText(volumeTitle).setType("canonical");
        volume.addName(volumeName);

        // No year ancestor exists at this level; the id suffix below also gets null in that slot.
        YStructure structure = journalStructureBuilder.buildJournalStructure("bwmeta1.level.hierarchy_Journal_Volume", publisher, journal, null, null, null);
        volume.addStructure(structure);

        String idSuffix = idGenerator.generateIdSuffix(publisher, journal, null, volume);
        volume.setId("bwmeta1.element." + idSuffix);

        Element xToc = xVolume.getChild("Toc");
        if (xToc != null) {
            // The volume table of contents is only logged, never converted.
            logger.warn("Ignoring a 'Journal/Volume/Toc' element");
        }

        // Each Issue gets its own child context, so a volume entry added for one issue does not
        // affect the parent context.
        for (Element xIssue : (List<Element>) xVolume.getChildren("Issue")) {
            ParsingContext childContext = new ParsingContext(parsingContext);
            childContext.put(SpringerParserConstants.CTX_KEY_VOLUME, volume);
            result.addAll(issueParser.parse(xIssue, childContext));
        }

        return result;
    }

    public void setIssueParser(JDomElementParser<List<YExportable>> issueParser) {
        this.issueParser = issueParser;
    }

}
