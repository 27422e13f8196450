<%@ taglib prefix="pws" uri="/pws" %>
<pws:getTargetDef var="d" targetId="${param.id}">${d.name}</pws:getTargetDef>
