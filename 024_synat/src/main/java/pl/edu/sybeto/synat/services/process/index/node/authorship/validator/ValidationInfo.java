package pl.edu.sybeto.synat.services.process.index.node.authorship.validator;

public class ValidationInfo { }
