// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

/**
 * Sorts query results, ascending, by a property path such as "project.name".
 */
public class SortDirective {

  private String mPropertyPath;

  public SortDirective(String pPropertyPath) {
    mPropertyPath = pPropertyPath;
  }

  /** Orders by the property's value; items without a value come last */
  int compare(RepositoryItem pFirst, RepositoryItem pSecond) {
    Object first = QueryExpression.getPathValue(pFirst, mPropertyPath);
    Object second = QueryExpression.getPathValue(pSecond, mPropertyPath);
    if (first == null || second == null)
      return (first == null ? 1 : 0) - (second == null ? 1 : 0);
    return ((Comparable) first).compareTo(second);
  }
}
