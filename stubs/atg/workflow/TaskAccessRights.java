// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

/**
 * The rights an access list of a task or workflow can give.
 */
public class TaskAccessRights {

  /** May act on (execute) a task */
  public static final String EXECUTE = "execute";

  /** May start a workflow */
  public static final String START = "start";
}
