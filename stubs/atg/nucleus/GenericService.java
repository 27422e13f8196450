// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.nucleus;

/**
 * Base of the components registered in the Nucleus; knows the path it is registered under.
 */
public class GenericService {

  private String mAbsoluteName;

  public void setAbsoluteName(String pAbsoluteName) { mAbsoluteName = pAbsoluteName; }

  /** The path of this component in the Nucleus */
  public String getAbsoluteName() { return mAbsoluteName; }
}
