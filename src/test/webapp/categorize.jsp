<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:categorize var="c" repositoryPath="${param.repo}" itemDescriptorName="${param.type}" hidden="${param.hidden == 'true'}" expert="${param.expert == 'true'}" excluded="${param.excluded}" excludedCategories="${param.xcat}" categories="${param.cats}" specificProperties="${param.only}" hideSingleCategoryDescriptor="${param.hide == 'true'}">
<c:forEach var="x" items="${c}">${x['class'].simpleName == 'CategoryPropertyDescriptor' ? '#' : ''}${x.name} </c:forEach></pws:categorize>
