<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getAgentSwitchables var="as" targetId="${param.id}"><c:forEach items="${as}" var="a">${a.agentName}(${a.agentID}):<c:forEach items="${a.switchables}" var="s"> ${s.name}=${s.liveDatastore}</c:forEach>; </c:forEach></pws:getAgentSwitchables>
