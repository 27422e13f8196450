// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the queries a RepositoryView runs.
 */
public class QueryBuilder {

  public static final int EQUALS = 0;
  public static final int NOT_EQUALS = 1;

  public QueryExpression createPropertyQueryExpression(String pPropertyPath) throws RepositoryException {
    return new QueryExpression(pPropertyPath, null);
  }

  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException {
    return new QueryExpression(null, pValue);
  }

  public Query createComparisonQuery(final QueryExpression pLeft, final QueryExpression pRight,
                                     final int pOperation) throws RepositoryException {
    // Only equality and inequality are accepted in this stub, and any other operation code throws
    // a RepositoryException, whereas the library's query builder also offers ordering comparisons
    // such as less-than and greater-than.
    if (pOperation != EQUALS && pOperation != NOT_EQUALS)
      throw new RepositoryException("Unknown comparison: " + pOperation);
    return new Query() {
      boolean matches(RepositoryItem pItem) {
        Object left = pLeft.getValue(pItem);
        Object right = pRight.getValue(pItem);
        boolean equal = (left == null) ? right == null : left.equals(right);
        return (pOperation == EQUALS) ? equal : !equal;
      }
    };
  }

  public Query createAndQuery(final Query[] pQueries) throws RepositoryException {
    return new Query() {
      boolean matches(RepositoryItem pItem) {
        for (int i = 0; i < pQueries.length; i++)
          if (!pQueries[i].matches(pItem)) return false;
        return true;
      }
    };
  }

  public Query createOrQuery(final Query[] pQueries) throws RepositoryException {
    return new Query() {
      boolean matches(RepositoryItem pItem) {
        for (int i = 0; i < pQueries.length; i++)
          if (pQueries[i].matches(pItem)) return true;
        return false;
      }
    };
  }

  /** Items whose collection property holds at least one item that meets the sub-query */
  public Query createIncludesItemQuery(final QueryExpression pProperty, final Query pQuery)
    throws RepositoryException {
    return new Query() {
      boolean matches(RepositoryItem pItem) {
        Object value = pProperty.getValue(pItem);
        if (!(value instanceof Collection))
          return false;
        for (Iterator iter = ((Collection) value).iterator(); iter.hasNext(); ) {
          Object element = iter.next();
          if (element instanceof RepositoryItem && pQuery.matches((RepositoryItem) element))
            return true;
        }
        return false;
      }
    };
  }

  /** Items whose property is null, or an empty collection */
  public Query createIsNullQuery(final QueryExpression pProperty) throws RepositoryException {
    return new Query() {
      boolean matches(RepositoryItem pItem) {
        Object value = pProperty.getValue(pItem);
        return value == null || (value instanceof Collection && ((Collection) value).isEmpty());
      }
    };
  }
}
