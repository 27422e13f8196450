// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

/**
 * A store of items of named item types.
 */
public interface Repository {

  String getRepositoryName();

  /** The item type of that name, or null */
  RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException;

  String[] getItemDescriptorNames();

  /** The view over the items of that type */
  RepositoryView getView(String pName) throws RepositoryException;
}
