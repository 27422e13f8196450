package atg.epub.pws.taglib;

import atg.deployment.common.Status;
import atg.deployment.server.AgentRef;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 *
 * This tag will get the names and agentIDs of agents which have switchables configured from the deployment server
 * <P><B>Attributes</B>
 * <P><Table BORDER>
 * <TR><TD>Attribute</TD><TD>Required?</TD><TD>Runtime Value?</TD><TD>Description</TD></TR>
 * <TR><TD>targetId</TD><TD>Yes</TD><TD>no</TD><TD>Target id for which to generate agent list</TD></TR>
 * </TABLE>
 * <P><B>Output Variables</B>
 * <P><Table BORDER>
 * <TR><TD>Variable</TD><TD>Schema</TD><TD>Description</TD></TR>
 * <TR><TD>:id:</TD><TD>"java.util.Collection" of "GetAgentSwitchablesTag.Agent" objects</TD><TD>A collection of agents configured with switchables, and their relevant information</TD></TR>
 * </TABLE>
 * <P><B>Outputs</B>
 * <P>
 * <Table BORDER>
 * <TR><TD>Oparam</TD><TD>When</TD><TD>Description</TD></TR>
 * <TR><TD>output</TD><TD>Always</TD><TD>Once the variables are set the output oparam is rendered</TD></TR>
 * </TABLE>
 */


public class GetAgentSwitchablesTag extends PWSResourceFileTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetAgentSwitchablesTag.java#2 $$Change: 651448 $";

    String mTargetId;

    /** 
     * @beanProperty:
     */
    public void setTargetId(String pTargetId) {
	mTargetId = pTargetId;
    }

    /** 
     * @beanProperty:
     */
    public String getTargetId() {
	return mTargetId;
    }

    /**
     * goes through all the agents listed under the target and
     * collects those that have switchable datastores configured
     */
    public int doStartTag() throws JspException {

	PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
	DeploymentServer ds = config.getDeploymentServer();

	//get the actual target id
	Target target = ds.getTargetByID(mTargetId);
	// An unknown target id is not checked here; a null target throws NullPointerException outside
	// the try block.
	AgentRef[] agents = target.getAgents();

	//okay a list of agents. Lets get their switchables
	ArrayList results = new ArrayList();
	try{
	    for (int i = 0; i < agents.length; i++){
		Status s = agents[i].getCurrentStatus();
		String[] switchables = s.getSwitchablePaths();
		String[] liveDatastores = s.getLiveDatastores();
		// Agents without switchable paths are left out of the result entirely.
		if (switchables != null && switchables.length > 0){
		    ArrayList switchablesUI = new ArrayList(switchables.length);
		    for (int j = 0; j < switchables.length; j++){
			// Paths and live datastores are paired by index, so liveDatastores must be at least as
			// long as switchables.
			switchablesUI.add(new Switchable(switchables[j], liveDatastores[j]));
		    }
		    Agent agent = new Agent(agents[i].getName(), agents[i].getId(), switchablesUI);
		    results.add(agent);
		}
	    }
	}
	catch(Exception e){
	    throw new JspException(e);
	}
	
	//return results
	setPageVariable(results);
	return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
	return EVAL_PAGE;
    }

  /** Reset the tag */
  public void release()
  {
    super.release();
    setTargetId(null);
  }
      
    //--------------------------------------------------

    public static class TEI extends atg.web.tagsupport.PageVariableTagSupport.TEI {
	
	protected String getIdType( TagData pData ) {
	    return ArrayList.class.getName();
	}
	
	protected String getTagName() {
	    return "getAgentSwitchables";
	}
    }

    /**
     * Inner, non-static classes, so each Agent and Switchable holds a reference to the tag that
     * built it.
     */
    public class Agent{
	String mAgentName;
	String mAgentID;
	Collection mSwitchables;
	Agent(String pAgentName, String pAgentID, Collection pSwitchables){
	    mAgentName = pAgentName;
	    mAgentID = pAgentID;
	    mSwitchables = pSwitchables;
	}
	
	public String getAgentName(){
	    return mAgentName;
	}
	public String getAgentID(){
	    return mAgentID;
	}
	public Collection getSwitchables(){
	    return mSwitchables;
	}

    }

    public class Switchable{
	String mName;
	String mLiveDatastore;

	Switchable(String pName, String pLiveDatastore){
	    mName = pName;
	    mLiveDatastore = pLiveDatastore;
	}
	
	public String getName(){
	    return mName;
	}

	public String getLiveDatastore(){
	    return mLiveDatastore;
	}
    }

}
