package pl.edu.sybeto.synat.logic.model.observation.criterion;

public class ObservationCriterion { }
