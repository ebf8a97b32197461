package pl.edu.sybeto.synat.portal.web.messaging;

public class UnreadCountPublishInterceptor {
}
