package pl.edu.sybeto.synat.portal.services.statistics;

public class MostPopularResourcesService {
}
