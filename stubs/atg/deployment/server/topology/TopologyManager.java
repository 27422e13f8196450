// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.server.topology;

import atg.deployment.common.DeploymentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the primary topology (the one in use) and the surrogate topology (its edited copy).
 */
public class TopologyManager {

  private TopologyDef mPrimaryTopology;
  private TopologyDef mSurrogateTopology;

  public TopologyManager() {
  }

  /** The topology in use; null if none */
  public TopologyDef getPrimaryTopology() throws DeploymentException { return mPrimaryTopology; }
  public void setPrimaryTopology(TopologyDef pTopology) { mPrimaryTopology = pTopology; }

  /** The edited copy of the primary topology; null if none */
  public TopologyDef getSurrogateTopology() { return mSurrogateTopology; }
  public void setSurrogateTopology(TopologyDef pTopology) { mSurrogateTopology = pTopology; }

  /**
   * The targets of the primary topology that the surrogate no longer has, in primary order;
   * empty unless both topologies are set.
   */
  public Collection getTargetsDeleted() {
    List deleted = new ArrayList();
    if (mPrimaryTopology == null || mSurrogateTopology == null)
      return deleted;
    for (Iterator iter = mPrimaryTopology.getTargets().iterator(); iter.hasNext(); ) {
      Object target = iter.next();
      if (!mSurrogateTopology.getTargets().contains(target))
        deleted.add(target);
    }
    return deleted;
  }

  /** The target definition with that id, from the primary topology, else the surrogate */
  public TargetDef getTargetByID(String pID) throws DeploymentException {
    TargetDef target = find(mPrimaryTopology, pID);
    if (target == null)
      target = find(mSurrogateTopology, pID);
    if (target == null)
      throw new DeploymentException("No target with id " + pID);
    return target;
  }

  private static TargetDef find(TopologyDef pTopology, String pID) {
    if (pTopology == null)
      return null;
    for (Iterator iter = pTopology.getTargets().iterator(); iter.hasNext(); ) {
      TargetDef target = (TargetDef) iter.next();
      if (target.getID().equals(pID))
        return target;
    }
    return null;
  }
}
