// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.adapter.version;

import atg.adapter.gsa.GSARepository;

/**
 * A repository whose items the version manager versions.
 */
public class RepositoryVersionContainer extends GSARepository {

  public RepositoryVersionContainer(String pRepositoryName) {
    super(pRepositoryName);
  }
}
