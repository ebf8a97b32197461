/*
 * Picks a URL for a history entry by asking an injected, ordered list of mappers in turn. The list
 * must be set before use, as afterPropertiesSet checks.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapper;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapperResolver;

public class PortalQueryHistoryUrlMapperResolverImpl implements PortalQueryHistoryUrlMapperResolver, InitializingBean {
	
	private List<PortalQueryHistoryUrlMapper> mappers;

	@Override
	public String resolveUrl(PortalQueryHistory portalQueryHistory) {
		// The first applicable mapper wins, so list order matters: a mapper that accepts every
		// entry, like SimplePortalQueryHistoryUrlMapper, must come last or it shadows the ones
		// after it.
		for (PortalQueryHistoryUrlMapper mapper :mappers) {
			if (mapper.isApplicable(portalQueryHistory)) {
				return mapper.mapToUrl(portalQueryHistory);
			}
		}
		// null when no mapper applies or the list is empty; parseUserQueryHistory passes this null
		// into the wrapper.
		return null;
	}

	public void setMappers(List<PortalQueryHistoryUrlMapper> mappers) {
		this.mappers = mappers;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(mappers, "mappers required");
	}

}
