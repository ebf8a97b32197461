package pl.edu.sybeto.synat.portal.services.antiharvest;

public class RobotDetectorService {
}
