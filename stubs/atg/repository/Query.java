// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

/**
 * A condition on repository items, built by a QueryBuilder.
 */
public abstract class Query {

  /** True when the item meets the condition */
  abstract boolean matches(RepositoryItem pItem);
}
