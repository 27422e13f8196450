<% atg.epub.pws.taglib.GetTargetTag tag = new atg.epub.pws.taglib.GetTargetTag();
tag.setPageContext(pageContext); tag.setVar("t"); tag.setTargetId("t1");
tag.setScope(request.getParameter("scope")); tag.doStartTag(); %>${pageScope.t.name}|${requestScope.t.name}|${sessionScope.t.name}
