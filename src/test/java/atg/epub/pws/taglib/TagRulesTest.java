/*
 * Runs JSP pages that use the pws tags and checks the rules the tags share: paging with index and
 * count, the id or var attribute, scope, a null value and an attribute carried over from an
 * earlier use. Each test builds its data through mConfig, renders a page with query parameters
 * through get and compares the output text, or expects a message through assertError. The setup
 * registers target t1 before every test, and the deployment tests look it up by that id.
 */
package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;

import atg.deployment.common.Status;
import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.project.Project;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the jobs rest on: paging, var/id, scope, a null value, totalCountVar.
 */
public class TagRulesTest extends PageTestCase {

  @Before
  public void production() {
    // Target t1 named Production, which getTargetId.jsp?id=t1 prints and the deployment tests
    // fetch with getTargetByID.
    mConfig.getDeploymentServer().addTarget(new Target("t1", "Production"));
  }

  @Test
  public void subsetPagesByIndexAndCountWhileTotalCountVarKeepsTheWholeSize() throws Exception {
    DeploymentServer server = mConfig.getDeploymentServer();
    // All three deployments carry this one project, so p=p1 selects each of them.
    Project[] projects = { mConfig.getPersistentHomes().getProjectHome().createProject("p1", "") };
    // State 151 is WAITING_QUEUED in the Deployment stub, so none of d1 to d3 counts as finished.
    for (int i = 1; i <= 3; i++)
      server.addDeployment(new Deployment("d" + i, server.getTargetByID("t1"), projects,
                                          new Status(151)));
    // The output lists the names shown, then the count shown and the whole size: index 5 is past
    // the three deployments, so nothing is shown, while totalCountVar still gives 3.
    assertEquals("0/3", get("getDeployments.jsp?p=p1&i=5&c=2"));
    assertEquals("d1 d2 d3 3/3", get("getDeployments.jsp?p=p1&c=10"));
    // A count of 0 gives the same result as a count larger than the list: all three are shown.
    assertEquals("d1 d2 d3 3/3", get("getDeployments.jsp?p=p1&c=0"));
    assertEquals("0/3", get("getDeployments.jsp?p=p1&i=1&c=-2")); // all only from index 0
    assertEquals("d2 1/3", get("getDeployments.jsp?p=p1&i=1&c=1"));
    // Index 2 with count 5 is cut at the list's end, so only d3 remains.
    assertEquals("d3 1/3", get("getDeployments.jsp?p=p1&i=2&c=5"));
  }

  @Test
  public void idDeclaresAScriptingVariableWhileIdWithVarOrNeitherFailsTranslation()
    throws Exception {
    assertEquals("Production", get("getTargetId.jsp?id=t1"));
    assertEquals("0 true", get("idTypes.jsp")); // nested Results and Deployment types
    // Having both id and var, or neither, fails at translation in the tag's TagExtraInfo, before
    // the page runs.
    assertError("getTargetIdAndVar.jsp", "TagExtraInfo for [pws:getTarget]");
    assertError("getTargetNoVar.jsp", "TagExtraInfo for [pws:getTarget]");
    assertError("getTargetDefsIdAndVar.jsp", "TagExtraInfo for [pws:getTargetDefs]");
  }

  // No tag declares scope in the TLD, so the page drives GetTargetTag itself.
  @Test
  public void scopePutsTheVariableInRequestOrSessionAndAnInvalidOneFails() throws Exception {
    // The output has three slots split by bars; request fills the middle one.
    assertEquals("|Production|", get("getTargetScope.jsp?scope=request"));
    // SESSION fills the last slot, so the scope name is matched regardless of case.
    assertEquals("||Production", get("getTargetScope.jsp?scope=SESSION"));
    assertError("getTargetScope.jsp?scope=bogus", "bogus is not a scope: use page, request, session or application.");
  }

  @Test
  public void attributeValueOfAnEarlierUseIsNotAppliedAgain() throws Exception {
    DeploymentServer server = mConfig.getDeploymentServer();
    server.addDeployment(new Deployment("d1", server.getTargetByID("t1"), null, new Status(151)));
    server.addDeployment(new Deployment("d2", server.getTargetByID("t1"), null, new Status(152)));
    // q=true keeps only d1, the queued one (151), and leaves out the scheduled d2 (152).
    assertEquals("d1 1/1", get("getDeployments.jsp?t=t1&q=true"));
    // The next use without q must list both, so the filter from the first use must not stay in the
    // tag's state.
    assertEquals("d1 d2 2/2", get("getDeployments.jsp?t=t1"));
  }

  @Test
  public void nullValueRemovesTheEarlierVariable() throws Exception {
    // pre=old sets the variable first; no target has id nope, so the null result removes it and
    // the page prints none.
    assertEquals("none", get("getTarget.jsp?id=nope&pre=old"));
  }
}
