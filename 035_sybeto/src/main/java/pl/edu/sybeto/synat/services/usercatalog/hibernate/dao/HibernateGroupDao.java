package pl.edu.sybeto.synat.services.usercatalog.hibernate.dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.GroupExistsException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.GroupNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.services.usercatalog.hibernate.model.HibernateGroup;
import pl.edu.sybeto.synat.services.usercatalog.hibernate.model.HibernateUser;
import pl.edu.sybeto.synat.services.usercatalog.hibernate.util.UserCatalogModelHibernateModelTransformer;

/**
 * User group Data Access Object.
 * Contains methods for save, update, load, delete group.
 * 
 *
 */
public class HibernateGroupDao extends HibernateDaoSupport {

	/**
	 * Save user group in database.
	 * 
	 * @param hibernateGroup
	 *            Group to be saved in database
	 * @return Object id of saved group
	 */
	public String save(HibernateGroup hibernateGroup) {
		// Flushing forces the insert now, so a unique-constraint violation surfaces inside this
		// try. It becomes GroupExistsException here instead of failing later at commit.
		try {
			String id = (String) getHibernateTemplate().save(hibernateGroup);
			getHibernateTemplate().flush();
			return id;
		} catch (DataIntegrityViolationException e) {
			throw new GroupExistsException(UserCatalogModelHibernateModelTransformer.transformHibernateGroupToGroupName(hibernateGroup));
		}
	}

	/**
	 * Update user group data in database.
	 * 
	 * @param hibernateGroup
	 *            User group to be updated
	 */
	public void update(HibernateGroup hibernateGroup) {
		// Any DataAccessException, not only a missing row, is reported as GroupNotFoundException.
		try {
			getHibernateTemplate().update(hibernateGroup);
			getHibernateTemplate().flush();
		} catch (DataAccessException e) {
			throw new GroupNotFoundException(UserCatalogModelHibernateModelTransformer.transformHibernateGroupToGroupName(hibernateGroup));
		}
	}

	/**
	 * Load user group for specified object domain and name from database.
	 * 
	 * @param groupName
	 *            Object name and domain to identify a user group
	 * @return Retrieved user group
	 */
	public HibernateGroup load(final GroupName groupName) {
		final HibernateCallback callback = new HibernateCallback() {
			@Override
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// uniqueResult gives null when nothing matches and throws when more than one group
				// matches.
				return session.createQuery("from HibernateGroup as group where domain= :domain and name = :name")
						.setString("domain", groupName.getDomain()).setString("name", groupName.getName())
						.uniqueResult();
			}
		};
		return (HibernateGroup) getHibernateTemplate().execute(callback);
	}
	
	public HibernateGroup load(String id){
		// Returns null when no group has this id.
		return getHibernateTemplate().get(HibernateGroup.class, id);
	}

	/**
	 * Delete user group from database.
	 * 
	 * @param groupName
	 *            Name and domain of the user group to be deleted
	 */
	public void delete(GroupName groupName) {
		HibernateGroup hibernateGroup = load(groupName);
		if (hibernateGroup != null) {
			getHibernateTemplate().delete(hibernateGroup);
		} else {
			throw new GroupNotFoundException(groupName);
		}
	}

	/**
	 * Fetch child groups of specified group.
	 * 
	 * @param groupName
	 *            User group with the child groups
	 * @return All child groups
	 */
	public Set<HibernateGroup> fetchChildGroups(GroupName groupName) {
		List<HibernateGroup> childGroups = (List<HibernateGroup>) getHibernateTemplate().find(
				"from HibernateGroup as hg where hg.parentGroup.name = ? and hg.parentGroup.domain = ?", groupName.getName(), groupName.getDomain());
		return new HashSet<HibernateGroup>(childGroups);
	}
	
	/**
	 * Fetch groups of specified domain.
	 * 
	 * @param domain
	 *            Domain of which the groups are fetched
	 * @return Groups belonging to specified domain
	 */
	public List<HibernateGroup> fetchGroups(String domain) {
		return (List<HibernateGroup>) getHibernateTemplate().find(
				"from HibernateGroup as hg where hg.domain = ?", domain);
	}

	/**
	 * Fetch all parent groups of specified group.
	 * 
	 * @param groupName
	 *            User group with the parents
	 * @return Set of parent groups
	 */
	public Set<HibernateGroup> getEffectiveGroups(GroupName groupName) {
		// The empty set is immutable. Any failure, including a missing group, ends the walk and
		// returns only the ancestors collected so far.
		Set<HibernateGroup> emptySet = Collections.emptySet();
		HibernateGroup group;
		try {
			group = load(groupName);
			if (group.getParentGroup() == null)
				return emptySet;
			else {
				GroupName parentGroupName = new GroupName(group.getParentGroup().getDomain(), group.getParentGroup()
						.getName());
				HibernateGroup parentGroup = load(parentGroupName);
				Set<HibernateGroup> set = new HashSet<HibernateGroup>();
				set.add(parentGroup);
				set.addAll(getEffectiveGroups(parentGroupName));
				return set;
			}
		} catch (Exception e) {
			return emptySet;
		}

	}

	/**
	 * Fetch every user of specified group.
	 * 
	 * @param groupName
	 *            User group with users
	 * @param firstResult
	 *            From which user in group the result starts
	 * @param maxResults
	 *            Number of users in result
	 * @return Fetched users
	 */
	@SuppressWarnings("unchecked")
	public PaginationResult<HibernateUser> fetchGroupUsers(final GroupName groupName, final int firstResult, final int maxResults) {
		final HibernateGroup hibernateGroup = load(groupName);
		if (hibernateGroup == null)
			throw new GroupNotFoundException(groupName);
		HibernateCallback callback = new HibernateCallback() {
			@Override
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// An empty filter returns the collection's own elements, with paging done in the
				// query. A negative firstResult or a maxResults of zero or less means no limit.
				Query queryObject = session.createFilter(hibernateGroup.getUsers(), "");
				if (firstResult >= 0)
					queryObject.setFirstResult(firstResult);
				if (maxResults > 0)
					queryObject.setMaxResults(maxResults);
				return queryObject.list();
			}
		};
		List<HibernateUser> listHibernateUsers = (List<HibernateUser>) getHibernateTemplate().execute(callback);
		// The left join yields one row even for a group without users (count 0), so next() always
		// has a value.
		List<Long> listCountValues = (List<Long>) this
				.getHibernateTemplate()
				.findByNamedParam(
						"select count(user) from HibernateGroup as gr left join gr.users as user where gr.name = :name and gr.domain = :domain",
						new String[] { "name", "domain" }, new Object[] { groupName.getName(), groupName.getDomain() });
		return new PaginationResult<HibernateUser>(listCountValues.iterator().next().intValue(), listHibernateUsers);
	}
	
	public HibernateGroup findAbsoluteParent(String id){
	    // An unknown id gives null here and then a NullPointerException.
	    HibernateGroup group = load(id);
	    if(group.getParentGroup() != null) 
	        return findAbsoluteParent(group.getParentGroup().getId());
	    else 
	        return group;
	}
	
	/**
	 * Ancestor ids are listed root first, immediate parent last. For example, C under B under A
	 * gives [A, B] for C. An unknown id or any failure gives an empty list.
	 */
	public List<String> getEffectiveGroupsIdsAsList(String id) {
	    List<String> emptyList = new ArrayList<String>();
	    HibernateGroup group;
	    try {
	        group = load(id);
	        if(group.getParentGroup() == null) {
	            return emptyList;
	        } else {
	            List<String> effectiveGroupsList = new ArrayList<String>();
	            effectiveGroupsList.addAll(getEffectiveGroupsIdsAsList(group.getParentGroup().getId()));
	            effectiveGroupsList.add(group.getParentGroup().getId());
	            return effectiveGroupsList;
	        }
	    } catch (Exception e) {
	        return emptyList;
	    }
	}
	
	/**
	 * Fetch list containing ids of groups in given domains.
	 * 
	 * @param domains
	 *            the domains.
	 * @return list containing ids of groups in given domains.
	 */
	@SuppressWarnings("unchecked")
    public List<String> iterate(String[] domains) {
		// The domains array is bound as the IN list.
		List<String> groupsIds = (List<String>) getHibernateTemplate()
		        .findByNamedParam("select gr.id from HibernateGroup as gr where gr.domain in (:domain)", new String[] {"domain"}, new Object[] { domains } );
	    
	    return groupsIds;
	}
}
