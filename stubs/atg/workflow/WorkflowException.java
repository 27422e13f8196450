// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

/**
 * A failure of the workflow engine.
 */
public class WorkflowException extends Exception {

  public WorkflowException(String pMessage) {
    super(pMessage);
  }
}
