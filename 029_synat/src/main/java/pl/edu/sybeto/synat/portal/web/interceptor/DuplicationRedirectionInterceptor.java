/*
 * Redirects requests for a resource recorded as a duplicate to the same URL with the current
 * document id in place of the requested one. It answers 301 with a Location header and stops the
 * handler; any other request passes through.
 */
package pl.edu.sybeto.synat.portal.web.interceptor;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.deduplication.Duplicate;
import pl.edu.sybeto.synat.logic.model.deduplication.DuplicatesQuery;
import pl.edu.sybeto.synat.logic.services.deduplication.DeduplicationService;

/**
 * Interceptor that causes redirection (301 Moved Permanently, url of resource is changed).
 * If a resource is a duplicate then a user request ({@link #preHandle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, Object)})
 * is being redirected to the original resource.
 */
public class DuplicationRedirectionInterceptor extends HandlerInterceptorAdapter {

  protected static final Logger logger = LoggerFactory.getLogger(DuplicationRedirectionInterceptor.class);
  private DeduplicationService deduplicationService;

  /**
   * Looks the id up as a duplicate. Exactly one matching record yields its current document id,
   * while none or several yield null, which means no redirect.
   */
  private String fetchDuplicatedId(String id) {
    DuplicatesQuery query = new DuplicatesQuery().setDuplicateDocumentId(id);
    Page<Duplicate> duplications = deduplicationService.fetchPage(query);
    if (duplications.getTotalSize() == 1) {
      return duplications.getResult().get(0).getCurrentDuplicatedDocumentId();
    }
    return null;
  }

  @Override
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
    if (!response.isCommitted()) {
      String url = request.getRequestURI();
      final String PREFIX = "/resource/";
      // The id is the path segment after "/resource/". For "/resource/abc/details", beginIndex
      // points at "a", endIndex at the next slash, and sourceId is "abc"; with no following slash
      // the id runs to the end of the URI.
      int beginIndex = url.indexOf(PREFIX) + PREFIX.length();
      int endIndex = url.indexOf("/", beginIndex);
      String sourceId = url.substring(beginIndex, endIndex > 0 ? endIndex : url.length());
      String duplicatedId = fetchDuplicatedId(sourceId);
      if (StringUtils.isNotBlank(duplicatedId)) {
        String targetUrl = url.replace(sourceId, duplicatedId);
        logger.debug("Duplication redirecting FROM {} TO {}", url, targetUrl);
        String redirectUrl;
        // The query string is carried over unchanged, so "?lang=en" on the old URL stays on the
        // new one.
        if (request.getQueryString() != null) {
          redirectUrl = targetUrl + "?" + request.getQueryString();
        } else {
          redirectUrl = targetUrl;
        }
        response.setStatus(HttpStatus.MOVED_PERMANENTLY.value());
        response.setHeader("Location", redirectUrl);
        // Returning false ends processing with only the status and the Location header set.
        return false;
      }
    }
    return true;
  }

  @Required
  public void setDeduplicationService(DeduplicationService deduplicationService) {
    this.deduplicationService = deduplicationService;
  }
}
