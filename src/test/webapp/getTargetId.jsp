<%@ taglib prefix="pws" uri="/pws" %>
<pws:getTarget id="t" targetId="${param.id}"><%= t.getName() %></pws:getTarget>
