/*
 * Tests that the resolver asks its mappers in list order and returns the URL of the first
 * applicable one. Each of the three mapper mocks returns its own name as the URL, and the first is
 * never applicable. With the second and third both applicable the result must be mapper2; when a
 * test turns those two off, the result must be null.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import static com.google.common.collect.Lists.newArrayList;
import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.UnsupportedEncodingException;

import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapper;

public class PortalQueryHistoryUrlMapperResolverImplTest {

    private PortalQueryHistoryUrlMapperResolverImpl resolver;

    @Mock
    private PortalQueryHistoryUrlMapper mapper;

    @Mock
    private PortalQueryHistoryUrlMapper mapper2;

    @Mock
    private PortalQueryHistoryUrlMapper mapper3;


    /**
     * The resolver is built once per test-class instance; setUp gives it a new mapper list before
     * each test.
     */
    public PortalQueryHistoryUrlMapperResolverImplTest() {
        resolver = new PortalQueryHistoryUrlMapperResolverImpl();
    }

    @BeforeMethod
    public void setUp() throws UnsupportedEncodingException {

        MockitoAnnotations.initMocks(this);

        when(mapper.isApplicable(any(PortalQueryHistory.class))).thenReturn(false);
        when(mapper.mapToUrl(any(PortalQueryHistory.class))).thenReturn("mapper");

        when(mapper2.isApplicable(any(PortalQueryHistory.class))).thenReturn(true);
        when(mapper2.mapToUrl(any(PortalQueryHistory.class))).thenReturn("mapper2");

        when(mapper3.isApplicable(any(PortalQueryHistory.class))).thenReturn(true);
        when(mapper3.mapToUrl(any(PortalQueryHistory.class))).thenReturn("mapper3");


        // List order matters here: swapping mapper2 and mapper3 would make shouldResolveUrl return
        // mapper3 instead of mapper2.
        resolver.setMappers(newArrayList(mapper, mapper2, mapper3));
    }

    @Test
    public void shouldResolveUrl() {

        //given
        PortalQueryHistory elementHistory = mock(PortalQueryHistory.class);

        //when
        String url = resolver.resolveUrl(elementHistory);

        //then
        assertEquals(url, "mapper2");
    }

    @Test
    public void shouldResolveUrlWithoutApplicable() {

        //given
        when(mapper2.isApplicable(any(PortalQueryHistory.class))).thenReturn(false);
        when(mapper3.isApplicable(any(PortalQueryHistory.class))).thenReturn(false);

        PortalQueryHistory elementHistory = mock(PortalQueryHistory.class);

        //when
        String url = resolver.resolveUrl(elementHistory);

        //then
        assertNull(url);
    }
}
