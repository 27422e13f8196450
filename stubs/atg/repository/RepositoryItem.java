// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

/**
 * An item of a repository.
 */
public interface RepositoryItem {

  String getRepositoryId();

  Object getPropertyValue(String pName);

  Repository getRepository();

  RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;
}
