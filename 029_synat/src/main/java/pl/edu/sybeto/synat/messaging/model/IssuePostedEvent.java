package pl.edu.sybeto.synat.messaging.model;

public class IssuePostedEvent {
}
