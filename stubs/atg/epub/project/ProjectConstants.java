// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import atg.epub.PublishingConfiguration;

public class ProjectConstants {

  /** The homes of the host's projects, processes and deployment logs */
  public static PersistentHomes getPersistentHomes() {
    return PublishingConfiguration.getPublishingConfiguration().getPersistentHomes();
  }
}
