// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.nucleus;

import java.util.HashMap;
import java.util.Map;

/**
 * The global component registry: components are registered under their paths and resolved by
 * them.
 */
public class Nucleus {

  private static final Nucleus sGlobalNucleus = new Nucleus();

  private Map mComponents = new HashMap();

  public static Nucleus getGlobalNucleus() {
    return sGlobalNucleus;
  }

  /** Registers a component under a path, replacing any component already there */
  public synchronized void addComponent(String pPath, Object pComponent) {
    mComponents.put(pPath, pComponent);
    if (pComponent instanceof GenericService)
      ((GenericService) pComponent).setAbsoluteName(pPath);
  }

  /** The component registered under the path, or null */
  public synchronized Object resolveName(String pPath) {
    // Unlike the real Nucleus, creates no configured component on demand.
    return mComponents.get(pPath);
  }

  public void logError(String pMessage) {
    System.err.println("**** Error\t" + pMessage);
  }
}
