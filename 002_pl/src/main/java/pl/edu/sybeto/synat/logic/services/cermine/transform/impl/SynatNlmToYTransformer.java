/*
 * Adapts the library's NLM-to-Y reader so that it always uses the id generator supplied at
 * construction.
 */
package pl.edu.sybeto.synat.logic.services.cermine.transform.impl;

import java.io.Reader;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.yadda.imports.transformers.nlm.NlmIdGenerator;
import pl.edu.sybeto.yadda.imports.transformers.nlm.jats.NlmToYTransformer;

/**
 * Both read overloads install the generator just before delegating, so the parent never reads with
 * a generator set elsewhere.
 */
public class SynatNlmToYTransformer extends NlmToYTransformer {
    private NlmIdGenerator idGenerator;

    public SynatNlmToYTransformer(NlmIdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    @Override
    public List<YExportable> read(String content, Object... hints) throws TransformationException {
        configureGenerator();
        return super.read(content, hints);
    }

    @Override
    public List<YExportable> read(Reader reader, Object... hints) throws TransformationException {
        configureGenerator();
        return super.read(reader, hints);
    }

    /**
     * Re-sets the generator on every call rather than once in the constructor, overriding any
     * setIdGenerator call made on this object in between.
     */
    private void configureGenerator() {
        super.setIdGenerator(idGenerator);
    }
}
