<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<pws:getProcesses var="r" status="${param.status}" createdByUser="${param.user}" hiddenWorkflowTypes="${fn:split(param.hidden, ',')}"
  sortProperties="${param.sort}" index="${param.index}" count="${param.count}"/>
${r.size}/${r.totalSize}:<c:forEach var="p" items="${r.processes}"> ${p.id}</c:forEach>
