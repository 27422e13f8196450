// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.server.topology;

/**
 * The definition of a target in a topology.
 */
public class TargetDef {

  private String mID;
  private String mName;

  public TargetDef(String pID, String pName) {
    mID = pID;
    mName = pName;
  }

  public String getID() { return mID; }
  public String getName() { return mName; }
}
