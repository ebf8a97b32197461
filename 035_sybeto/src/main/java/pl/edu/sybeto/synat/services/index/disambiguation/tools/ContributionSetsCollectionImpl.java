package pl.edu.sybeto.synat.services.index.disambiguation.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;

/**
 * Implementation of {@link ContributionSetsCollection}.
 *
 */
public class ContributionSetsCollectionImpl implements ContributionSetsCollection{

	/**
	 * A list, not a set, so the same contribution set can be stored twice and keeps its insertion
	 * order; every Collection method delegates to it.
	 */
	private List<Set<Contribution>> contributions = new ArrayList<Set<Contribution>>();
	/**
	 * Null when the single-argument constructor is used.
	 */
	private PersonBeing personBeing;
	/**
	 * Stored by reference; getClusteredPersonBeings returns this same list, so changes made
	 * through it are shared.
	 */
	private List<PersonBeing> savedClusteredPersonBeings;
	
	/**
	 * Creates ContributionSetsCollection object.
	 * 
	 * @param savedClusteredPersonBeings list of saved PersonBeings
	 */
	public ContributionSetsCollectionImpl(List<PersonBeing> savedClusteredPersonBeings) {
		this.savedClusteredPersonBeings = savedClusteredPersonBeings;
	}
	
	/**
	 * Creates ContributionSetsCollection object with default {@link PersonBeing}
	 * which was used to generate this collection.
	 * 
	 * @param personBeing default PersonBeing
	 * @param savedClusteredPersonBeings list of saved PersonBeings
	 */
	public ContributionSetsCollectionImpl(PersonBeing personBeing,List<PersonBeing> savedClusteredPersonBeings) {
		// Chains to the other constructor so that both set the saved list in the same way; only
		// the person being is added here.
		this(savedClusteredPersonBeings);
		this.personBeing = personBeing;
	}

	
	/**
	 * Returns the default PersonBeing.
	 * 
	 * @return the default PersonBeing
	 */
	
	@Override
	public PersonBeing getPersonBeing() {
		return personBeing;
	}


	/**
	 * Returns the list of saved PersonBeings.
	 * 
	 * @return a list of saved PersonBeings
	 */
	@Override
	public List<PersonBeing> getClusteredPersonBeings() {
		return savedClusteredPersonBeings;
	}

	@Override
	public int size() {
		return contributions.size();
	}

	@Override
	public boolean isEmpty() {
		return contributions.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return contributions.contains(o);
	}

	/**
	 * The iterator supports remove, which changes this collection directly.
	 */
	@Override
	public Iterator<Set<Contribution>> iterator() {
		return contributions.iterator();
	}

	@Override
	public Object[] toArray() {
		return contributions.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return contributions.toArray(a);
	}

	@Override
	public boolean add(Set<Contribution> e) {
		return contributions.add(e);
	}

	@Override
	public boolean remove(Object o) {
		return contributions.remove(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return contributions.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends Set<Contribution>> c) {
		return contributions.addAll(c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return contributions.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return contributions.retainAll(c);
	}

	@Override
	public void clear() {
		contributions.clear();
	}

	
}
