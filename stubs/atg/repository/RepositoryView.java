// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The items of one item type, queried with the queries of its QueryBuilder.
 */
public class RepositoryView {

  private Collection mItems;

  /** A view over the items of one type */
  public RepositoryView(Collection pItems) {
    mItems = pItems;
  }

  public QueryBuilder getQueryBuilder() throws RepositoryException {
    return new QueryBuilder();
  }

  /** The items that meet the query, from pIndex, at most pCount of them (-1: all); null if none */
  public RepositoryItem[] executeQuery(Query pQuery, int pIndex, int pCount) throws RepositoryException {
    return executeQuery(pQuery, pIndex, pCount, null);
  }

  /** As executeQuery(Query, int, int), sorted by the directives first */
  public RepositoryItem[] executeQuery(Query pQuery, int pIndex, int pCount, SortDirectives pSort)
    throws RepositoryException {
    List found = new ArrayList();
    for (Iterator iter = mItems.iterator(); iter.hasNext(); ) {
      RepositoryItem item = (RepositoryItem) iter.next();
      if (pQuery == null || pQuery.matches(item))
        found.add(item);
    }
    if (pSort != null)
      Collections.sort(found, pSort);
    int start = Math.min(Math.max(pIndex, 0), found.size());
    int end = (pCount < 0) ? found.size() : Math.min(found.size(), start + pCount);
    if (start >= end)
      return null;
    return (RepositoryItem[]) found.subList(start, end).toArray(new RepositoryItem[0]);
  }
}
