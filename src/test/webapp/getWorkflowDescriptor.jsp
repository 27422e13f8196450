<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="wd" value="stale"/><pws:getWorkflowDescriptor var="wd" processId="${param.process}" workflowId="${param.workflow}"/>
${empty wd ? 'none' : wd.processName}
