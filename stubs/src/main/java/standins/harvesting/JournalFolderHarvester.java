// Stand-in for the outside journal catalogues that the conversion's metadata harvesters ask (journal
// web sites and lists, which can't be reached from here; the project's harvesters are not in the
// tree): a folder with one file "<ISSN>.properties" a journal. A journal element with such an ISSN
// (or EISSN) gets from its file the cover address "coverUrl" and, when metadata is asked for, the
// abstract "description", "impactFactor", "frequency" and the discipline categories of "subjects"
// (separated by commas) through the subject discipline mapper given.
package standins.harvesting;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Properties;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.process.common.harvesting.HarvestingResult;
import pl.edu.sybeto.synat.process.common.harvesting.MetadataHarvester;
import pl.edu.sybeto.synat.process.common.harvesting.SubjectDisciplineMapper;
import pl.edu.sybeto.synat.process.common.utils.YElementUtils;

public class JournalFolderHarvester implements MetadataHarvester {

	private File folder;

	private SubjectDisciplineMapper subjectDisciplineMapper;

	@Override
	public boolean isApplicable(Document document) {
		return journalFile(document) != null;
	}

	@Override
	public HarvestingResult findCover(Document document) {
		HarvestingResult result = new HarvestingResult();
		result.setCoverUrl(read(document).getProperty("coverUrl"));
		return result;
	}

	@Override
	public HarvestingResult findCoverAndMetadata(Document document) {
		Properties journal = read(document);
		HarvestingResult result = findCover(document);
		result.setDesciption(journal.getProperty("description"));
		result.setFrequency(journal.getProperty("frequency"));
		if (journal.getProperty("impactFactor") != null) {
			result.setImpactFactor(new BigDecimal(journal.getProperty("impactFactor")));
		}
		if (journal.getProperty("subjects") != null) {
			result.setCategories(subjectDisciplineMapper.convertSubjects(Arrays.asList(journal.getProperty("subjects").split(","))));
		}
		return result;
	}

	private File journalFile(Document document) {
		YElement element = YElementUtils.getYElement(document);
		for (YId id : element == null ? Arrays.<YId> asList() : element.getIds()) {
			File file = new File(folder, id.getValue() + ".properties");
			if (id.getScheme().endsWith("ISSN") && file.isFile()) {
				return file;
			}
		}
		return null;
	}

	private Properties read(Document document) {
		Properties journal = new Properties();
		try (InputStream in = new FileInputStream(journalFile(document))) {
			journal.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the journal file of " + document.getId(), e);
		}
		return journal;
	}

	public void setFolder(File folder) {
		this.folder = folder;
	}

	public void setSubjectDisciplineMapper(SubjectDisciplineMapper subjectDisciplineMapper) {
		this.subjectDisciplineMapper = subjectDisciplineMapper;
	}
}
