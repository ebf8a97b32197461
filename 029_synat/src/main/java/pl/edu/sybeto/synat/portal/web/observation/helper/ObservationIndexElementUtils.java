package pl.edu.sybeto.synat.portal.web.observation.helper;

public class ObservationIndexElementUtils {
}
