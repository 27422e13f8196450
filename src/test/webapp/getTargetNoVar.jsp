<%@ taglib prefix="pws" uri="/pws" %>
<pws:getTarget targetId="t1"/>
