// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

/**
 * An asset a workflow declares: its name and whether it must be supplied.
 */
public abstract class AssetDescriptor {

  private String mName;
  private boolean mRequired;

  protected AssetDescriptor(String pName, boolean pRequired) {
    mName = pName;
    mRequired = pRequired;
  }

  public String getName() { return mName; }

  public boolean getRequired() { return mRequired; }
}
