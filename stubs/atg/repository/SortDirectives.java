// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The sort directives of a query, applied in the order they were added.
 */
public class SortDirectives implements Comparator {

  private List mDirectives = new ArrayList();

  public void addDirective(SortDirective pDirective) throws RepositoryException {
    mDirectives.add(pDirective);
  }

  public int compare(Object pFirst, Object pSecond) {
    for (int i = 0; i < mDirectives.size(); i++) {
      int result = ((SortDirective) mDirectives.get(i)).compare((RepositoryItem) pFirst,
                                                                (RepositoryItem) pSecond);
      if (result != 0)
        return result;
    }
    return 0;
  }
}
