package pl.edu.sybeto.synat.logic.model.search;

/** A hit of the search simulation, which the simulation page lists in flat form. */
public class SimulationMetadataSearchResult extends ResourceMetadataSearchResult {

}
