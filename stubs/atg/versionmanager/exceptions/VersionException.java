// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.versionmanager.exceptions;

/**
 * A failure of the version manager.
 */
public class VersionException extends Exception {

  public VersionException(String pMessage) {
    super(pMessage);
  }
}
