<%@ taglib prefix="pws" uri="/pws" %>
<pws:getTargetDefs id="d" var="d"/>
