package pl.edu.sybeto.synat.logic.services.discussion.model;

public class DiscussionThreadAdditionalInfo { }
