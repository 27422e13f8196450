// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

/**
 * A constant, or a property path such as "project.name", in a query.
 */
public class QueryExpression {

  private String mPropertyPath;
  private Object mConstant;

  QueryExpression(String pPropertyPath, Object pConstant) {
    mPropertyPath = pPropertyPath;
    mConstant = pConstant;
  }

  /** The expression's value for the item */
  Object getValue(RepositoryItem pItem) {
    return (mPropertyPath == null) ? mConstant : getPathValue(pItem, mPropertyPath);
  }

  /** Follows a dotted property path through item-valued properties; null where it breaks off */
  static Object getPathValue(RepositoryItem pItem, String pPath) {
    Object value = pItem;
    String[] names = pPath.split("\\.");
    for (int i = 0; i < names.length; i++) {
      if (!(value instanceof RepositoryItem))
        return null;
      value = ((RepositoryItem) value).getPropertyValue(names[i]);
    }
    return value;
  }
}
