<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="currentUser" scope="session" value="${param.user}"/>
<pws:getWorkflowDefinitions var="d" userOnly="${param.own == 'true'}" index="${param.index}" count="${param.count}"><c:forEach var="x" items="${d}">${x.processName} </c:forEach></pws:getWorkflowDefinitions>
