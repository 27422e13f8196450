// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * Holds the deployment logs and finds them, in the order they were added. Each finder gives a
 * new collection, from pIndex and at most pCount long (-1: all).
 */
public class DeploymentLogHome {

  private List mLogs = new ArrayList();

  public synchronized void addDeploymentLog(DeploymentLog pLog) {
    mLogs.add(pLog);
  }

  public Collection findAllDeployments(int pIndex, int pCount) throws FinderException {
    return find(null, null, null, pIndex, pCount);
  }

  public Collection findByDeploymentType(String pType, int pIndex, int pCount) throws FinderException {
    return find(null, null, pType, pIndex, pCount);
  }

  public Collection findByTarget(String pTargetName, int pIndex, int pCount) throws FinderException {
    return find(null, pTargetName, null, pIndex, pCount);
  }

  public Collection findByTargetAndDeploymentType(String pTargetName, String pType, int pIndex,
                                                  int pCount) throws FinderException {
    return find(null, pTargetName, pType, pIndex, pCount);
  }

  /** The logs of the deployment; ObjectNotFoundException when there are none */
  public Collection findByDeploymentId(String pDeploymentId) throws FinderException {
    Collection logs = find(pDeploymentId, null, null, 0, -1);
    if (logs.isEmpty())
      throw new ObjectNotFoundException("No deployment log for " + pDeploymentId);
    return logs;
  }

  /** The logs that match each of the values that is not null */
  private synchronized Collection find(String pDeploymentId, String pTargetName, String pType,
                                       int pIndex, int pCount) {
    List found = new ArrayList();
    for (int i = 0; i < mLogs.size(); i++) {
      DeploymentLog log = (DeploymentLog) mLogs.get(i);
      if ((pDeploymentId == null || pDeploymentId.equals(log.getDeploymentId())) &&
          (pTargetName == null || pTargetName.equals(log.getTargetName())) &&
          (pType == null || pType.equals(log.getDeploymentType())))
        found.add(log);
    }
    return ProjectHome.page(found, pIndex, pCount);
  }
}
