package pl.edu.sybeto.synat.logic.licensing.cache;

public class GroupAssignmentPeriod { }
