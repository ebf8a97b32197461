package pl.edu.sybeto.synat.services.process.tutorial.iterator;

import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.flow.FlowRegister;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

/**
 * Iterator over flow definitions stored in repo.
 */
public class InputStreamsFromRepoIteratorBuilder implements SourceIteratorBuilder<FlowDefinitionWithIdWrapper> {

	/** Target repo, from which flow definitions are retrieved. */
	private FlowRegister repo;

	@Required
	/** Injects target repository. */
	public void setRepo(FlowRegister repo) {
		this.repo = repo;
	}

	@Override
	public SourceIterator<FlowDefinitionWithIdWrapper> build(final ProcessContext ctx) {
		//Iterator over flow definitions in repository.

		try {

			//retrieve ids of all flow definitions stored in the repository
			List<String> flowIds = repo.listFlowDefinitions();
			return new SourceIterator<FlowDefinitionWithIdWrapper>() {
				// The id list is fetched once at build time; definitions are loaded lazily per
				// element in next.
				Iterator<String> it = flowIds.iterator();
				public void clean() {
					//nothing to be cleaned
				}

				public int getEstimatedSize() {
					return flowIds.size();
				}

				public boolean hasNext() {
					return it.hasNext();
				}

				@Override
				public FlowDefinitionWithIdWrapper next() {
					String flowId = it.next();
					// A definition removed from the repository after listing is still returned by
					// id, with whatever getFlowDefinition yields.
					return new FlowDefinitionWithIdWrapper(flowId, repo.getFlowDefinition(flowId));
				}

				public void remove() {
					it.remove();
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public IdExtractor<FlowDefinitionWithIdWrapper> getIdExtractor() {
		
		return new IdExtractor<FlowDefinitionWithIdWrapper>() {
			
			@Override
			public String getId(FlowDefinitionWithIdWrapper wrapper) {
				return wrapper.getId();
			}
		};
	}

}
