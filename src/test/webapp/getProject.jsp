<%@ taglib prefix="pws" uri="/pws" %>
<pws:getProject var="p" projectId="${param.id}">found ${p.name}</pws:getProject> after
