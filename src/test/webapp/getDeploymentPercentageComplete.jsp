<%@ taglib prefix="pws" uri="/pws" %>
<pws:getDeploymentPercentageComplete var="p" deploymentId="${param.id}">${p}</pws:getDeploymentPercentageComplete>
