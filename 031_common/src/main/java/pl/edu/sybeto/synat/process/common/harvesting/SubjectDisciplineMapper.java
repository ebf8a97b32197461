package pl.edu.sybeto.synat.process.common.harvesting;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;

/**
 * Maps free-text subjects to discipline category references.
 */
public interface SubjectDisciplineMapper {

    List<YCategoryRef> convertSubjects(List<String> subjects);

}
