<%@ taglib prefix="pws" uri="/pws" %>
<pws:getProcess var="pr" processId="${param.process}" projectId="${param.project}">found ${pr.id}</pws:getProcess> after
