<%@ taglib prefix="pws" uri="/pws" %>
<pws:getDeployment var="d" deploymentId="${param.id}">[${d.id}]</pws:getDeployment>
