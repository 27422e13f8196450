// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.server.topology;

import java.util.ArrayList;
import java.util.List;

/**
 * A topology: an ordered list of target definitions.
 */
public class TopologyDef {

  private List mTargets = new ArrayList();

  public TopologyDef() {
  }

  /** Adds a target definition at the end */
  public void addTarget(TargetDef pTarget) {
    mTargets.add(pTarget);
  }

  /** The target definitions, in order */
  public List getTargets() {
    return mTargets;
  }
}
