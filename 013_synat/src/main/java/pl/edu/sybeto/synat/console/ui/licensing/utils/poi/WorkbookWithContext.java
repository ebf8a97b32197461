package pl.edu.sybeto.synat.console.ui.licensing.utils.poi;

import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * A workbook that carries values shared by the code writing it (e.g. cell style indexes by name).
 */
public interface WorkbookWithContext extends Workbook {

	/**
	 * Values are kept under string keys, so every writer of the workbook shares the same map.
	 */
	Map<String, Object> getContext();
}
