/*
 * Exposes fixed integer deployment state codes as read-only bean properties, each getter returning
 * a literal so any instance yields the same values and holds no state. Page code compares a
 * reported state against these properties by name rather than by the raw number.
 */
package atg.epub.pws.taglib;

/**
 * Client-usable Deployment state values
 */
public class DeploymentStateCodes {    

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/DeploymentStateCodes.java#2 $$Change: 651448 $";

  /**
   * These getters expose the codes as bean properties so pages can compare states by name.
   * Codes in the hundreds group by phase: x01 active, x02 done, higher values errors, e.g. 701,
   * 702, 704 for apply.
   */
  public int getACTIVE_ACTIVATE() {
    // Activate has a second active stage, 802, so its done code is 803 and its error code is 804.
    return 801;
  }
  public int getACTIVE_ACTIVATE_SWITCH_PREPARED() {
    return 802;
  }
  public int getACTIVE_APPLY() {
    return 701;
  }
  public int getACTIVE_APPLY_COMMITTED() {
    // Apply likewise has a committed stage at 702, so its done code is 703 and its errors are 704
    // and 705.
    return 702;
  }
  public int getACTIVE_STOP() {
    return 901;
  }
  public int getACTIVE_CREATE() {
    return 401;
  }
  public int getACTIVE_INSTALL() {
    return 501;
  }
  public int getACTIVE_LOAD() {
    return 601;
  }
  public int getACTIVE_LOCK() {
    return 201;
  }
  public int getACTIVE_PREPARE() {
    return 301;
  }
  public int getDEPLOYMENT_COMPLETE() {
    // The single-digit codes 1 to 7 belong to no phase group and describe the deployment as a
    // whole.
    return 2;
  }
  public int getDONE_ACTIVATE() {
    return 803;
  }
  public int getDONE_APPLY() {
    return 703;
  }
  public int getDONE_STOP() {
    return 902;
  }
  public int getDONE_CREATE() {
    return 402;
  }
  public int getDONE_INSTALL() {
    return 502;
  }
  public int getDONE_LOAD() {
    return 602;
  }
  public int getDONE_LOCK() {
    return 202;
  }
  public int getDONE_PREPARE() {
    return 302;
  }
  public int getERROR() {
    return 3;
  }
  public int getERROR_ACTIVATE() {
    return 804;
  }
  public int getERROR_APPLY() {
    return 704;
  }
  public int getERROR_APPLY_COMMITTED() {
    return 705;
  }
  public int getERROR_STOP() {
    return 903;
  }
  public int getERROR_CREATE() {
    return 403;
  }
  public int getERROR_EVENT_INTERRUPT() {
    return 6;
  }
  public int getERROR_INSTALL() {
    return 503;
  }
  public int getERROR_LOAD() {
    return 603;
  }
  public int getERROR_LOAD_INCOMPLETE() {
    return 605;
  }
  public int getERROR_LOAD_MISSING() {
    return 604;
  }
  public int getERROR_PREPARE() {
    return 303;
  }
  public int getERROR_TRANSPORT() {
    return 4;
  }
  public int getERROR_TRANSPORT_UNINSTANTIATED() {
    return 5;
  }
  public int getIDLE() {
    return 1;
  }
  public int getMANIFEST_DELETE() {
    // 101 and 102, and the waiting codes 151 and 152, also fall outside the per-phase groups.
    return 102;
  }
  public int getMARKER_INITIALIZE() {
    return 101;
  }
  public int getWAITING_QUEUED() {
    return 151;
  }
  public int getWAITING_SCHEDULED() {
    return 152;
  }
  public int getDEPLOYMENT_DELETED() {
    // Every getter returns a different number, so a state matches at most one property when
    // compared for equality.
    return 7;
  }
}
