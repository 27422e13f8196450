<%@ taglib prefix="pws" uri="/pws" %>
<pws:getTarget id="t" var="t"/>
