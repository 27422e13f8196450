// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

/**
 * Thrown when the user may not perform a repository operation.
 */
public class RepositorySecurityException extends RepositoryException {

  public RepositorySecurityException(String pMessage) {
    super(pMessage);
  }
}
