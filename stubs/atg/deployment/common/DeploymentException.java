// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.common;

/**
 * A failure of the deployment server.
 */
public class DeploymentException extends Exception {

  public DeploymentException(String pMessage) {
    super(pMessage);
  }
}
