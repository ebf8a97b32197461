/*
 * Supplies identifiers to the NLM import transformer for publishers, journals, years, volumes,
 * issues, articles, books and book parts. Every method ignores its arguments and returns a new
 * random UUID string. Identifiers are therefore never reproducible: the same journal or ISSN
 * imported twice gets two different ids, and a child id carries no trace of the parentId it was
 * given.
 */
package pl.edu.sybeto.synat.logic.services.cermine.transform.impl;

import java.util.UUID;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.imports.transformers.nlm.NlmIdGenerator;

/**
 * Id generator that ignores the given data and always returns a random UUID.
 */
public class SynatNlmIdGenerator implements NlmIdGenerator {
    /**
     * {@inheritDoc}
     */
    @Override
    public String getPublisherId(String name) {
	// A fresh random UUID per call; repeated calls with the same name never return the same id.
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getJournalId(String pmid, String issn, String quavazaId, String publisherId, String name) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getYearId(String parentId, String year, String quavazaId) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVolumeId(String parentId, String volumeName, String quavazaId) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getIssueId(String parentId, String name, String quavazaId) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getArticleId(String pubmedid, String doi, String publisherId, String quavazaId, String parentId) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMbookId(String quavazaId) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBookId(String isbn, String quavazaId) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBookArticleId(String quavazaId) {
	return UUID.randomUUID().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBookPartId(String quavazaId, String bookPartName, YElement parent) {
	// The parent element is ignored as well, so a book part's id does not depend on its book.
	return UUID.randomUUID().toString();
    }
}
