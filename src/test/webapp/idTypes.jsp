<%@ taglib prefix="pws" uri="/pws" %>
<pws:getDeploymentLog id="logs"><%= logs.getTotalCount() %></pws:getDeploymentLog> <pws:getDeployment id="d" deploymentId="x"/><%= d == null %>
