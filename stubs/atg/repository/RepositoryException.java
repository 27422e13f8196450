// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

public class RepositoryException extends Exception {

  public RepositoryException(String pMessage) {
    super(pMessage);
  }
}
