/*
 * Builds the Wiley import pipeline. A filesystem package extractor delegates to a data extractor
 * that walks files and keeps chunk-aware zip state. The data extractor's feeder reads only XML
 * entries from accepted resources and hands them to a zip processor, whose element builder passes
 * each Component to a delegating converter that holds the two Wiley converters. The class also
 * serves as the Spring configuration whose static context supplies those converters, through
 * component scanning and its own bean methods.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.PackageExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.PackageExtractorFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.FilePathWalker;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.FilesystemPackageDataExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.FilesystemPackageExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbDelegatingObjectConverter;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbObjectConverter;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbYElementBuilder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.predicates.ReadableResourcePredicate;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.ZipPackageProcessorWithBuilder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.ZipResponseFeederFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.predicates.XmlZipEntryPredicate;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorChunkAwareState;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ReflectionProcessorStateFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.StateFactory;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.converters.WileyBookChapterConverter;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.converters.WileySerialArticleConverter;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.Component;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.ObjectFactory;

@Configuration
@ComponentScan(basePackages = { "pl.edu.sybeto.synat.importer.direct.sources.wiley.converters" })
/**
 * Factory of the package extractor for citations from WILEY source
 * 
 */
public class WileyPackageExtractorFactory implements PackageExtractorFactory {

    // The context is created once, when the class is loaded, with this class as its configuration;
    // it is held in a static field and is not closed here.
    private static final ApplicationContext CTX = new AnnotationConfigApplicationContext(
        WileyPackageExtractorFactory.class);

    // The default accepts readable resources; create reads this field while building, so a
    // replacement must be set before create is called.
    private Predicate<Resource> resourcesPredicate = new ReadableResourcePredicate();

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public PackageExtractor create() {

        FilePathWalker walker = new FilePathWalker();

        // The state factory is given the chunk-aware zip state class, from which it produces the
        // processing state objects.
        StateFactory<ZipProcessorChunkAwareState> factory = new ReflectionProcessorStateFactory<>(
            ZipProcessorChunkAwareState.class);
        ZipResponseFeederFactory<ZipProcessorChunkAwareState> zipResponseIteratorFactory = new ZipResponseFeederFactory<>();

        // Both converters are looked up by class in the static context, and the list order is the
        // order in which the delegating converter receives them.
        List<JaxbObjectConverter<Component>> converters = Arrays.asList((JaxbObjectConverter) CTX
                .getBean(WileySerialArticleConverter.class), (JaxbObjectConverter) CTX
                .getBean(WileyBookChapterConverter.class));

        JaxbDelegatingObjectConverter<Component> delegatingConverter = new JaxbDelegatingObjectConverter<>(converters);

        // The builder receives the Wiley model's JAXB object factory, the delegating converter and
        // the typed-object factory that tags each Component with its type.
        JaxbYElementBuilder<Component> wileyElementBuilder = new JaxbYElementBuilder<Component>(
                ObjectFactory.class, delegatingConverter, new WileyJaxbTypedObjectFactory());

        // Responses from this processor carry WileyQualityComparator, which ranks competing
        // responses by comparing their source zip filenames part by part.
        zipResponseIteratorFactory.setPackageProcessor(new ZipPackageProcessorWithBuilder<>(wileyElementBuilder,
                new WileyQualityComparator(), false));
        // Only XML entries of the zip files are read, and only the resources the predicate accepts
        // (readable ones, unless another predicate was set) are processed.
        zipResponseIteratorFactory.setZipEntryFilter(new XmlZipEntryPredicate());
        zipResponseIteratorFactory.setResourcesPredicate(resourcesPredicate);

        // The data extractor ties together the state factory, the zip feeder factory and the
        // walker, and both setters run before it is handed to the outer extractor.
        FilesystemPackageDataExtractor<ZipProcessorChunkAwareState> dataExtractor = 
            new FilesystemPackageDataExtractor<ZipProcessorChunkAwareState>(factory);
        dataExtractor.setResponseFeederFactory(zipResponseIteratorFactory);
        dataExtractor.setWalker(walker);

        FilesystemPackageExtractor extractor = new FilesystemPackageExtractor();
        extractor.setDataExtractor(dataExtractor);

        // Each call builds a new walker, new factories and a new builder, while the converters
        // come from the shared static context.
        return extractor;
    }
    
    // This takes effect only for later create calls; extractors already built keep the predicate
    // they were given.
    public void setResourcesPredicate(Predicate<Resource> resourcesPredicate) {
        this.resourcesPredicate = resourcesPredicate;
    }

    // These bean methods let the static context supply each converter when create looks it up by
    // class.
    @Bean 
    WileySerialArticleConverter getWileySerialArticleConverter() {
        
        return new WileySerialArticleConverter();
    }
    
    @Bean 
    WileyBookChapterConverter getWileyBookChapterConverter() {
        
        return new WileyBookChapterConverter();
    }

}
